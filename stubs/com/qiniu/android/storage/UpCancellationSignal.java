package com.qiniu.android.storage;

/**
 * Stand-in for the Qiniu upload SDK's UpCancellationSignal: asked while sending whether to stop.
 */
public interface UpCancellationSignal {
    boolean isCancelled();
}
