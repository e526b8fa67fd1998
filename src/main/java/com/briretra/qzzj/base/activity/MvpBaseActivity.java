package com.briretra.qzzj.base.activity;

import android.os.Bundle;

import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.base.BaseView;

/**
 * BaseActivity with a presenter: created and attached before initDatas(), detached in
 * onDestroy().
 */
public abstract class MvpBaseActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity {

    private P presenter;

    public abstract P createPresenter();

    public abstract V createView();

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void beforeInitDatas() {
        presenter = createPresenter();
        V view = createView();
        if (presenter != null && view != null) {
            presenter.attachView(view);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
