package com.briretra.qzzj.base;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly; getView() is null before attachView and after detachView, so callbacks
 * check it before use.
 */
public abstract class BasePresenter<V extends BaseView> {
    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
