package app.callback;

import app.api.ApiErrorHolder;

/**
 * Answer of a request made through BaseModel: onNext gets the parsed BaseResponse, onError a
 * failure already put into words.
 */
public interface ResultCallback {
    void onNext(Object result);

    void onError(ApiErrorHolder.ApiError error);
}
