/*
 * Callbacks a presenter uses to report audio results: progress as an int, loaded or failed
 * responses, the empty state, and onAudioBound, which also carries the holder and item concerned.
 */
package app.contract;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.mvp.ui.adapter.AudioAdapter;

public interface AudioView extends BaseView {
    void showProgress(int progress);

    void showEmpty();

    void onLoaded(BaseResponse response);

    void hideLoading();

    void onAudioBound(BaseResponse response, AudioAdapter.AudioViewHolder holder, FileItem fileItem);

    void onFailed(BaseResponse response);

    void setEnabled(Boolean mSkipFileItem);
}
