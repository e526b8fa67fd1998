/*
 * Loads a file list from the server through FileListModel and prepares each FileItem for display
 * before passing the list to a ProgressListView. Items are tagged with state "1" and, depending on
 * their type string, have their generic url and file id copied into the fields for that type. Call
 * recordings also get a generated name, a time in seconds, a formatted size and a duration in
 * milliseconds. Empty results and failures are reported as status codes through showProgress.
 */
package app.presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.file.FileItem;

import app.contract.EmptyPresenterD;
import app.contract.ProgressListView;
import app.model.FileListModel;
import app.util.DateUtils;
import app.util.FileManager;
import app.callback.ResultCallback;
import app.api.ApiErrorHolder;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class FileListPresenter2 extends EmptyPresenterD {

    private FileListModel model;
    private Context context;

    public FileListPresenter2(Context context) {
        this.context = context;
        model = new FileListModel();
    }

    @Override
    public void loadData(HashMap map) {
        if (getView() == null) {
            return;
        }
        ((ProgressListView) getView()).showLoadingDialog("文件加载中...");
        model.requestWallet(context, map, ((ProgressListView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() == null) {
                    return;
                }
                ((ProgressListView) getView()).hideLoadingDialog();
                ((ProgressListView) getView()).showProgress(1003);
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) {
                    return;
                }
                ((ProgressListView) getView()).hideLoadingDialog();
                BaseResponse baseResponse = (BaseResponse) result;
                if (baseResponse.isResult()) {
                    List<FileItem> list = (List<FileItem>) baseResponse.getData();
                    if (list != null && list.size() > 0) {
                        for (FileItem it : list) {
                            it.setState("1");
                            // Switching on a String throws NullPointerException if the type is
                            // null; types not listed keep only the state change.
                            switch (it.getType()) {
                                case "audio":
                                    it.setAudioUrl(it.getUrl());
                                    it.setAudio_id(it.getFile_id());
                                    break;
                                case "video":
                                    it.setVideoUrl(it.getUrl());
                                    it.setVideo_id(it.getFile_id());
                                    break;
                                case "screencap":
                                    it.setScreencap_id(it.getFile_id());
                                    it.setScreencapUrl(it.getUrl());
                                    break;
                                case "scan_doc":
                                // scan_doc falls through, so both document types fill the image
                                // url and fileId the same way.
                                case "screenshot":
                                    it.setImgUrl(it.getUrl());
                                    it.setFileId(it.getFile_id());
                                    break;
                                case "callrecord":
                                    // The original time text is parsed before setTime overwrites
                                    // it, because both the new name and the seconds value are
                                    // derived from this parsed value.
                                    long time = DateUtils.parseDateTime(it.getTime());
                                    String newName = DateUtils.formatDate(time, new SimpleDateFormat("通话录音_MMdd_HHmmss"));
                                    it.setTime(String.valueOf(DateUtils.millisToSeconds(time)));
                                    it.setName(newName);
                                    // The size must be a numeric string, since Double.parseDouble
                                    // throws on null or non-numeric text.
                                    it.setSize(FileManager.formatFileSize(Double.parseDouble(it.getSize()), 2, true));
                                    it.setAudioUrl(it.getUrl());
                                    it.setTime_length(String.valueOf(DateUtils.parseDurationToMillis(it.getTime_length())));
                                    it.setAudio_id(it.getFile_id());
                                    break;
                            }
                        }
                        ((ProgressListView) getView()).showItems(list);
                    } else {
                        ((ProgressListView) getView()).showProgress(1001);
                    }
                } else {
                    ((ProgressListView) getView()).showProgress(1003);
                }
            }
        });
    }
}
