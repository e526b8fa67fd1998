/*
 * Receives a decoded barcode result with its bitmap and scale factor.
 */
package scan;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface ScanCallback {
    void onScanResult(Result result, Bitmap barcode, float scaleFactor);
}
