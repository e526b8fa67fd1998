package loader;

import android.content.Context;

import com.tencent.sonic.sdk.SonicRuntime;

import app.util.AppLog;

/**
 * The app's VasSonic runtime: gives the engine the application context and writes its log.
 */
public class AdLoaderHandler extends SonicRuntime {

    public AdLoaderHandler(Context context) {
        super(context);
    }

    @Override
    public void log(String tag, int level, String message) {
        AppLog.info(tag + ": " + message);
    }
}
