package com.briretra.qzzj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briretra.qzzj.service.FloatService;

import app.capture.AppState;
import app.util.FloatStateManager;

/**
 * The home or recent-apps key sends the app to the background: with the float switch on, the
 * floating tools come up if they are not showing.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if (("homekey".equals(reason) || "recentapps".equals(reason))
                && AppState.getInstance().isActivitySwitch() && !FloatStateManager.getInstance().isShowing()) {
            FloatService.start(context);
        }
    }
}
