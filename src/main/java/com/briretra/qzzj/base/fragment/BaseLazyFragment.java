/*
 * Inflates the layout once per view lifetime, binds it with ButterKnife, attaches a presenter
 * built by subclass factories, and holds back lazyLoad until the view exists and a visible hint
 * has arrived. onCreateView and setUserVisibleHint each set one flag and then call isCanLoadData,
 * so whichever comes second triggers the load. onDestroyView detaches the presenter and unbinds
 * the views, but keeps the presenter object for the next view.
 */
package com.briretra.qzzj.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.base.BaseView;

import org.greenrobot.eventbus.EventBus;

import app.util.DensityUtils;

import app.capture.AppState;

public abstract class BaseLazyFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseDialogFragment {
    protected Context mContext;
    protected View rootView;
    protected boolean isInitView = false;
    private Unbinder mUnbinder;
    private P presenter;
    private V view;
    private boolean isVisible = false;

    /**
     * Binding comes before init so subclasses can use bound fields there. isInitView is set only
     * after init, so lazyLoad never runs before it. The presenter and view are created once and
     * are reused when the view is rebuilt.
     */
    private void initView(View view) {
        mUnbinder = ButterKnife.bind(this, view);
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (this.view == null) {
            this.view = createView();
        }
        // If either factory returns null, the presenter isn't attached.
        if (presenter != null && this.view != null) {
            presenter.attachView(this.view);
        }
        init();
        isInitView = true;
        isCanLoadData();

    }

    /**
     * Both flags are cleared after loading, so a later visible hint on its own won't load again.
     * Example: a true hint before onCreateView only sets isVisible, and initView then sets
     * isInitView and loads.
     */
    private void isCanLoadData() {
        if (isInitView && isVisible) {
            lazyLoad();
            isInitView = false;
            isVisible = false;
        }
    }

    protected abstract void lazyLoad();

    protected abstract void init();

    protected abstract int setContentView();

    public abstract P createPresenter();

    public abstract V createView();

    public P getPresenter() {
        return presenter;
    }

    public void gotoActivity(Class<?> type) {
        gotoActivity(type, false, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept root view is detached from its old parent, because Android refuses to add a view
        // that already has one. initView isn't run again on this branch.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(setContentView(), container, false);
            initView(rootView);
        }

        return rootView;
    }

    /**
     * Clearing rootView makes the next onCreateView inflate again and rerun initView, which
     * rebinds the views and reattaches the kept presenter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
        if (mUnbinder != null)
            mUnbinder.unbind();
        rootView = null;
    }

    /**
     * EventBus rejects a second registration of the same subscriber, so repeated calls do nothing.
     */
    public void registerEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Makes the bar full width and 48dp tall, with a top margin equal to the status bar height.
     * Errors are only printed. The params type must match the parent layout, which is why there is
     * an R variant for RelativeLayout.
     */
    protected void setLayoutHeightL(ViewGroup mTitleView) {
        try {
            int mSystemStatusBarHeight = DensityUtils.getStatusBarHeight(mContext);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 48 + .0f));
            layoutParam.setMargins(0, mSystemStatusBarHeight, 0, 0);
            mTitleView.setLayoutParams(layoutParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setLayoutHeightR(ViewGroup mTitleView) {
        try {
            int mSystemStatusBarHeight = DensityUtils.getStatusBarHeight(mContext);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 48 + .0f));
            layoutParam.setMargins(0, mSystemStatusBarHeight, 0, 0);
            mTitleView.setLayoutParams(layoutParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * visibleFragment runs on every true hint, while lazyLoad runs only when isCanLoadData finds
     * the view initialized too.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleFragment();
            isVisible = true;
            isCanLoadData();
        } else {
            isVisible = false;
        }
    }

    // Fragment开始可见
    public void visibleFragment() {

    }

    /**
     * mContext falls back to the app-wide current activity if onCreate hasn't set it yet. The
     * result comes back to this fragment's onActivityResult.
     */
    public void startActivityForResult(Class<?> toClass, Bundle bundle, int code) {
        if (mContext == null)
            mContext = AppState.getInstance().getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, toClass);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivityForResult(intent, code);
    }

    public void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void gotoActivity(Class<?> type, boolean finishSelf) {
        gotoActivity(type, finishSelf, null);
    }

    /**
     * When finishSelf is true, the host activity is finished right after the new one is started.
     */
    public void gotoActivity(Class<?> type, boolean finishSelf, Bundle bundle) {
        if (mContext == null)
            mContext = AppState.getInstance().getActivity();
        Intent intent = new Intent(mContext, type);
        if (bundle != null)
            intent.putExtras(bundle);
        this.startActivity(intent);
        if (finishSelf) {
            getActivity().finish();
        }
    }
}
