/*
 * Stand-in for ZXingLite's scanner screen (a camera device): instead of scanning with the camera it
 * reads the code it is given and returns it as "SCAN_RESULT" with RESULT_OK.
 */
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.api.ApiService;

public class CaptureActivity extends Activity {

    public static final String KEY_RESULT = "SCAN_RESULT";

    /** What the next scan reads; tests may set it. null: a page on the app's server. */
    public static String scanResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = scanResult != null ? scanResult : ApiService.url("qrcode");
        setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, result));
        finish();
    }
}
