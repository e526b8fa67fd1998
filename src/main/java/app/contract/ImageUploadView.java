/*
 * Callbacks for upload success with a message, upload failure, showing an ImageInfo, and a delete
 * result. Responses are passed as BaseResponse.
 */
package app.contract;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.token.ImageInfo;

public interface ImageUploadView extends BaseView {
    void onUploadSuccess(BaseResponse response, String msg);

    void onUploadFailure(BaseResponse response);

    void showImage(ImageInfo imageInfo);

    void onDeleteResult(BaseResponse response);
}
