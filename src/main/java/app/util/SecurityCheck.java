package app.util;

import android.content.Context;

import com.briretra.qzzj.base.app.BaseApp;

/**
 * Start-up integrity check: a copy of the app repackaged under another package name stops.
 */
public class SecurityCheck {

    private static final String PACKAGE = "com.briretra.qzzj";

    public static void check(Context context) {
        if (!PACKAGE.equals(context.getPackageName())) {
            AppLog.info("安装包被篡改：" + context.getPackageName());
            BaseApp.exit();
        }
    }
}
