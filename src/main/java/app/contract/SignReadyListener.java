package app.contract;

/**
 * Told once the signature image is uploaded, so the confirming request can follow.
 */
public interface SignReadyListener {
    void onReady();
}
