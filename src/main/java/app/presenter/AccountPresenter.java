/*
 * Connects a StorageView to RequestModel through eight overridden StatePresenter methods, each
 * making one server request. Every method returns at once when no view is attached, then passes
 * the request map and the view's bindLifecycle() value to the model. Every callback checks
 * getView() again, because the view can be gone by the time a result arrives, and casts the result
 * to BaseResponse, whose isResult() picks the branch. loadState, saveState and refreshState open a
 * loading dialog first and close it in both callbacks, while the other methods leave the dialog
 * alone or only close it.
 */
package app.presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.bill.UnReadMsg;
import com.briretra.qzzj.bean.storage.StorageResult;

import app.contract.StatePresenter;
import app.contract.StorageView;
import app.model.RequestModel;
import app.callback.ResultCallback;
import app.api.ApiErrorHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountPresenter extends StatePresenter {

    /**
     * One model instance serves every request this presenter makes.
     */
    private RequestModel model;
    /**
     * Kept only to pass to each model call as its first argument.
     */
    private Context context;

    public AccountPresenter(Context context) {
        model = new RequestModel();
        this.context = context;
    }

    @Override
    public void loadState(HashMap map) {
        if (getView() == null) {
            return;
        }
        ((StorageView) getView()).showLoadingDialog("注销取消中...");
        // The view is cast again here rather than cached, so every view access goes through
        // getView() at the moment of use.
        model.cancelAccountDeletion(context, map, ((StorageView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                // Re-checked inside the callback since the view reference can change between
                // sending the request and receiving its result.
                if (getView() == null) {
                    return;
                }
                ((StorageView) getView()).showToast("账号注销取消失败");
                ((StorageView) getView()).hideLoadingDialog();
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) {
                    return;
                }
                ((StorageView) getView()).hideLoadingDialog();
                // The model is expected to deliver a BaseResponse; any other type would throw
                // ClassCastException here.
                BaseResponse baseResponse = (BaseResponse) result;
                if (baseResponse.isResult()) {
                    ((StorageView) getView()).showEmpty();
                } else {
                    ((StorageView) getView()).showToast(baseResponse.getMsg());
                }
            }
        });
    }

    @Override
    public void saveState(HashMap map) {
        if (getView() == null) {
            return;
        }
        ((StorageView) getView()).showLoadingDialog("数据加载中...");
        model.checkAccountDeletion(context, map, ((StorageView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() == null) {
                    return;
                }
                ((StorageView) getView()).showToast("检查失败");
                ((StorageView) getView()).hideLoadingDialog();
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) {
                    return;
                }
                ((StorageView) getView()).hideLoadingDialog();
                BaseResponse baseResponse = (BaseResponse) result;
                if (baseResponse.isResult()) {
                    ((StorageView) getView()).showStorageMessage(baseResponse.getStatus(), baseResponse.getDeadline());
                } else {
                    ((StorageView) getView()).showToast(baseResponse.getMsg());
                }
            }
        });
    }

    @Override
    public void updateState(HashMap map) {
        if (getView() == null) {
            return;
        }
        model.requestStorage(context, map, ((StorageView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() == null) {
                    return;
                }
                ((StorageView) getView()).hideLoading();
            }

            @Override
            public void onNext(Object response) {
                if (getView() == null) {
                    return;
                }
                BaseResponse baseResponse = (BaseResponse) response;
                if (baseResponse.isResult()) {
                    // The data is cast without a type check, so the model must deliver a
                    // StorageResult for this request.
                    StorageResult result = (StorageResult) baseResponse.getData();
                    if (result != null) {
                        ((StorageView) getView()).showStorage(result);
                    } else {
                        ((StorageView) getView()).hideLoading();
                    }
                } else {
                    ((StorageView) getView()).hideLoading();
                }
            }
        });
    }


    @Override
    public void deleteState(HashMap map) {
        if (getView() == null) {
            return;
        }
        model.requestStorageList(context, map, ((StorageView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() == null) {
                    return;
                }
                ((StorageView) getView()).showLoading();
            }

            @Override
            public void onNext(Object response) {
                if (getView() == null) {
                    return;
                }
                BaseResponse baseResponse = (BaseResponse) response;
                if (baseResponse.isResult()) {
                    List result = (List) baseResponse.getData();
                    // The size check means an empty list is treated the same as missing data.
                    if (result != null && result.size() > 0) {
                        ((StorageView) getView()).showList(result);
                    } else {
                        ((StorageView) getView()).showLoading();
                    }
                } else {
                    ((StorageView) getView()).showLoading();
                }
            }
        });
    }

    @Override
    public void enableState(HashMap map) {
        if (getView() == null) {
            return;
        }
        model.requestItemList(context, map, ((StorageView) getView()).bindLifecycle(), new ResultCallback() {
            // Errors are ignored, so the view gets no signal when this request fails.
            @Override
            public void onError(ApiErrorHolder.ApiError error) {

            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) {
                    return;
                }
                BaseResponse baseResponse = (BaseResponse) result;
                if (baseResponse.isResult()) {
                    if (baseResponse.getData() != null && ((List) baseResponse.getData()).size() > 0) {
                        ((StorageView) getView()).showItems((List) baseResponse.getData());
                    }
                }
            }
        });
    }

    @Override
    public void disableState(HashMap map) {
        if (getView() == null) {
            return;
        }
        model.requestTitledList(context, map, ((StorageView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {

            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) {
                    return;
                }
                ((StorageView) getView()).hideLoadingDialog();
                BaseResponse baseResponse = (BaseResponse) result;
                if (baseResponse.isResult()) {

                    if (baseResponse.getData() != null) {
                        List<String> ts = new ArrayList<>();
                        // Unchecked cast: the data must be a list of string lists, and a null
                        // inner list would throw NullPointerException in the inner loop.
                        for (List<String> list : (List<List<String>>) baseResponse.getData()) {
                            for (String text : list) {
                                ts.add(text);
                            }
                        }
                        String message = baseResponse.getTitle();
                        ((StorageView) getView()).showGroup(message, ts);
                    }
                }
            }
        });
    }

    @Override
    public void resetState(HashMap map) {
        if (getView() == null) {
            return;
        }
        model.requestUnreadCount(context, map, ((StorageView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {

            }

            @Override
            public void onNext(Object result) {

                if (getView() == null) {
                    return;
                }
                ((StorageView) getView()).hideLoadingDialog();
                BaseResponse baseResponse = (BaseResponse) result;
                if (baseResponse.isResult()) {
                    if (baseResponse.getData() != null) {
                        int msg_num = ((UnReadMsg) baseResponse.getData()).getUnread_num();
                        ((StorageView) getView()).showProgress(msg_num);
                    }
                }
            }

        });
    }

    @Override
    public void refreshState(HashMap map) {
        if (getView() == null) {
            return;
        }
        ((StorageView) getView()).showLoadingDialog("账号注销中...");
        model.deleteAccount(context, map, ((StorageView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() == null) {
                    return;
                }
                ((StorageView) getView()).showToast("账号注销失败");
                ((StorageView) getView()).hideLoadingDialog();
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) {
                    return;
                }
                ((StorageView) getView()).hideLoadingDialog();
                BaseResponse baseResponse = (BaseResponse) result;
                if (baseResponse.isResult()) {
                    ((StorageView) getView()).showMessage(baseResponse.getDeadline());
                } else {
                    ((StorageView) getView()).showToast(baseResponse.getMsg());
                }
            }
        });
    }
}
