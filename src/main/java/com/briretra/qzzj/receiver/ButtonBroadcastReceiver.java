package com.briretra.qzzj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 描    述：可模块化的广播接受组件
 */

public class ButtonBroadcastReceiver extends BroadcastReceiver {
    private ReceiveCallback listener;

    public ButtonBroadcastReceiver(ReceiveCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener is allowed; broadcasts then arrive and are dropped without any error.
        if (listener != null) listener.handleReceive(context, intent);
    }

    public interface ReceiveCallback {
        void handleReceive(Context context, Intent intent);
    }
}
