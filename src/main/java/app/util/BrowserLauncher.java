package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a web page in the system browser. */
public class BrowserLauncher {
    private static final BrowserLauncher INSTANCE = new BrowserLauncher();

    public static BrowserLauncher getInstance() {
        return INSTANCE;
    }

    public void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.info("no browser for " + url);
        }
    }

    public void openUrl(Context context, String url) {
        open(context, url);
    }
}
