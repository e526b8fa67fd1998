/*
 * Drives an ImageUploadView through repository requests, each one gated on an attached view and
 * bound to its lifecycle. actionA, actionB and actionC each call one ServiceModel method and pass
 * the BaseResponse to a matching view callback, then hide the loading dialog; errors show a fixed
 * toast. actionKeyed runs a two-stage upload: subscribeSetup returns a token and an object name,
 * then the local file at data is uploaded from a new thread. On success, the upload's JSON reply
 * is parsed into ImageInfo for showImage. None of these methods opens the loading dialog that they
 * hide.
 */
package app.presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.token.ImageInfo;
import com.briretra.qzzj.bean.token.ImageToken;

import app.contract.ImageUploadView;
import app.contract.KeyedActionPresenter;
import app.model.ServiceModel;
import app.util.AppLog;
import app.util.JsonUtils;
import app.util.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import app.callback.ResultCallback;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import app.api.ApiErrorHolder;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class UserInfoPresenter extends KeyedActionPresenter {

    private ServiceModel repository;
    private Context context;

    public UserInfoPresenter(Context context) {
        super();
        repository = new ServiceModel();
        this.context = context;
    }

    @Override
    public void actionA(HashMap params) {
        if (getView() == null) {
            return;
        }
        // The callback captures params and, on success, passes its "key" entry to onUploadSuccess
        // along with the response.
        repository.subscribeBanner(context, params, ((ImageUploadView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    ((ImageUploadView) getView()).onUploadSuccess((BaseResponse) o, (String) params.get("key"));
                    ((ImageUploadView) getView()).hideLoadingDialog();
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    ((ImageUploadView) getView()).showToast("手机号码添加失败");
                    ((ImageUploadView) getView()).hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void actionB(HashMap params) {
        if (getView() == null) {
            return;
        }
        repository.subscribeHome(context,params, ((ImageUploadView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    ((ImageUploadView) getView()).onDeleteResult((BaseResponse) o);
                    ((ImageUploadView) getView()).hideLoadingDialog();
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    ((ImageUploadView) getView()).showToast("用户资料修改失败");
                    ((ImageUploadView) getView()).hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void actionC(HashMap params) {
        if (getView() == null) {
            return;
        }
        repository.subscribeDetail(context, params, ((ImageUploadView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    ((ImageUploadView) getView()).onUploadFailure((BaseResponse) o);
                    ((ImageUploadView) getView()).hideLoadingDialog();
                    ((ImageUploadView) getView()).showToast(((BaseResponse) o).isResult() ? "头像上传成功" : "头像上传失败");
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    ((ImageUploadView) getView()).hideLoadingDialog();
                    ((ImageUploadView) getView()).showToast("头像上传失败");
                }
            }
        });
    }

    @Override
    public void actionKeyed(HashMap params, String data) {
        if (getView() == null) {
            return;
        }
        repository.subscribeSetup(context, params, ((ImageUploadView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                BaseResponse response = (BaseResponse) o;
                if (response.isResult()) {
                    // getAData() is cast to ImageToken, which supplies both the upload token and
                    // the name under which the file is stored.
                    String token = ((ImageToken) response.getAData()).getToken();
                    String name = ((ImageToken) response.getAData()).getName();
                    uploadFile(token, name, data);
                } else {
                    // On a failed result only a toast is shown, and no view method is called.
                    ToastUtils.showToastText(response.getMsg());
                }
            }

            // Uploads the local file under the returned name and token on a background thread.
            private void uploadFile(String token, String name, String data) {
                // A new Thread is started for each upload, and the put call is issued from it
                // rather than from the repository callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        UploadManager manager = new UploadManager();
                        // name is used as the upload key and token authorises it. The upload reads
                        // the file at data, so that path must point to an existing local file.
                        manager.put(new File(data), name, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // On success the raw JSON reply is logged and parsed into
                                // ImageInfo. On failure a toast is shown and only the dialog is
                                // hidden. In both branches the view is checked again because the
                                // upload finishes asynchronously.
                                if (info.isOK()) {
                                    AppLog.info("图片上传成功：" + response);
                                    ImageInfo imageInfo = (ImageInfo) JsonUtils.fromJson(response.toString(), ImageInfo.class);
                                    if (getView() != null) {
                                        ((ImageUploadView) getView()).showImage(imageInfo);
                                    }
                                } else {
                                    ToastUtils.showToastText("头像上传失败");
                                    if (getView() != null) {
                                        ((ImageUploadView) getView()).hideLoadingDialog();
                                    }
                                }
                            }
                        }, null);
                    }
                }).start();
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                // The toast is shown before the view check, so it appears even when no view is
                // attached.
                ToastUtils.showToastText("上传头像失败");
                if (getView() != null) {
                    ((ImageUploadView) getView()).hideLoadingDialog();
                }
            }
        });
    }
}
