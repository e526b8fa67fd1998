package app.listener;

/**
 * Answer of a model's local task (scan, copy, export, delete): onStart when it begins, then
 * onSuccess with its result or onError with a reason.
 */
public interface ActionCallback {
    void onStart();

    void onSuccess(Object result);

    void onError(String message);
}
