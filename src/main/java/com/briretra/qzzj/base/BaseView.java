package com.briretra.qzzj.base;

import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * What every MVP screen offers its presenter: a loading dialog, a toast, and the lifecycle
 * transformer that cancels a request when the screen goes away.
 */
public interface BaseView {
    void showLoadingDialog(String msg);

    void hideLoadingDialog();

    void showToast(String msg);

    LifecycleTransformer<Object> bindLifecycle();
}
