package com.qiniu.android.storage;

import java.util.Map;

/**
 * Stand-in for the Qiniu upload SDK's UploadOptions: extra parameters, MIME type, CRC check,
 * progress handler and cancellation signal of one upload.
 */
public final class UploadOptions {
    public final Map<String, String> params;
    public final String mimeType;
    public final boolean checkCrc;
    public final UpProgressHandler progressHandler;
    public final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
