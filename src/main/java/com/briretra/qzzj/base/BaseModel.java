package com.briretra.qzzj.base;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.api.ApiErrorHolder;
import app.callback.ResultCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request off the main thread and hands the answer to the callback on the main thread,
 * without a loading dialog. A non-null provider ends the request with the screen.
 */
public class BaseModel {

    @SuppressWarnings("unchecked")
    protected void subscribeNoDialog(Context context, Observable call, ResultCallback callback, LifecycleTransformer provider) {
        Observable observable = call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (provider != null) {
            observable = observable.compose(provider);
        }
        observable.subscribe(
                result -> callback.onNext(result),
                error -> callback.onError(ApiErrorHolder.from((Throwable) error)));
    }
}
