package app.contract;

/**
 * Told once when an upload step is done, so the caller can send the next request.
 */
public interface ProgressCallback {
    void execute();
}
