package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the app's page in an app store. */
public class MarketHelper {
    private static final MarketHelper INSTANCE = new MarketHelper();

    public static MarketHelper getInstance() {
        return INSTANCE;
    }

    /** False when no app store is installed. */
    public static boolean openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AppLog.info("no app store for " + packageName);
            return false;
        }
    }

    public boolean launchMarket(Context context) {
        return openMarket(context, context.getPackageName());
    }
}
