package presenter;

import android.app.Activity;
import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.file.FileItem;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.api.ApiErrorHolder;
import app.bootstrap.FileUtils;
import app.callback.ResultCallback;
import app.contract.FileOperationPresenter;
import app.listener.ActionCallback;
import app.model.FileCheckoutModel;

/**
 * Local audio list: lists and exports the app's recordings, and uploads one to the cloud (bind the
 * phone, mark the upload, report it).
 */
public class FilePresenter extends FileOperationPresenter {
    private final FileCheckoutModel model = new FileCheckoutModel();
    private final Context context;

    public FilePresenter(Context context) {
        this.context = context;
    }

    /**
     * Binds the phone number given as key; the view stores it on success.
     */
    @Override
    public void loadFiles(HashMap<String, Object> params) {
        if (getView() == null) {
            return;
        }
        String phone = (String) params.get("key");
        model.requestFileInfo(context, (HashMap) params, getView().bindLifecycle(), new RequestCallback() {
            @Override
            void onAnswer(BaseResponse response) {
                getView().onActionSuccess(response, phone);
            }
        });
    }

    /**
     * Exports one file to the music folder.
     */
    @Override
    public void openFile(Activity activity, FileItem item) {
        model.checkoutItem(activity, item, new ExportCallback());
    }

    /**
     * Clears the cache after a delete, then hands the mode back through showProgress.
     */
    @Override
    public void selectFile(int mode) {
        model.clearLocalCache(new ActionCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                if (getView() != null) {
                    getView().showProgress(mode);
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Lists the recordings still on the device, dropping the records of deleted ones.
     */
    @Override
    public void clearSelection() {
        model.listExportFiles(new File(FileUtils.getAudioDir()), false, new ActionCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                if (getView() != null) {
                    getView().showFileList((List<FileItem>) result);
                }
            }

            @Override
            public void onError(String message) {
                if (getView() != null) {
                    getView().showToast(message);
                }
            }
        });
    }

    /**
     * Exports the selected files to the music folder.
     */
    @Override
    public void deleteFiles(Activity activity, List<FileItem> selected) {
        model.checkoutSelected(activity, selected, new ExportCallback());
    }

    /**
     * Remembers the exported files as the pending list.
     */
    @Override
    public void refreshFiles() {
        model.listExportFiles(new File(FileUtils.musicDir), true, null);
    }

    /**
     * Asks for the upload mark of an audio file; the view uploads it on success.
     */
    @Override
    public void renameFile(HashMap<String, Object> params, FileItem fileItem) {
        if (getView() == null) {
            return;
        }
        model.requestFileList(context, (HashMap) params, getView().bindLifecycle(), new RequestCallback() {
            @Override
            void onAnswer(BaseResponse response) {
                getView().onFileFailure(response, fileItem);
            }
        });
    }

    /**
     * Reports a finished upload; the answer carries the audio's id.
     */
    @Override
    public void moveFile(HashMap<String, Object> params, FileItem fileItem) {
        if (getView() == null) {
            return;
        }
        model.requestFileDetail(context, (HashMap) params, getView().bindLifecycle(), new RequestCallback() {
            @Override
            void onAnswer(BaseResponse response) {
                getView().onFileSuccess(response, fileItem);
            }
        });
    }

    private class ExportCallback implements ActionCallback {
        @Override
        public void onStart() {
            if (getView() != null) {
                getView().showLoadingDialog("文件导出中...");
            }
        }

        @Override
        public void onSuccess(Object result) {
            if (getView() != null) {
                getView().hideLoadingDialog();
                getView().setEnabled((Boolean) result);
            }
        }

        @Override
        public void onError(String message) {
            if (getView() != null) {
                getView().showToast(message);
            }
        }
    }

    private abstract class RequestCallback implements ResultCallback {
        abstract void onAnswer(BaseResponse response);

        @Override
        public void onNext(Object result) {
            if (getView() != null) {
                onAnswer((BaseResponse) result);
            }
        }

        @Override
        public void onError(ApiErrorHolder.ApiError error) {
            if (getView() != null) {
                getView().showToast(error.getMessage());
            }
        }
    }
}
