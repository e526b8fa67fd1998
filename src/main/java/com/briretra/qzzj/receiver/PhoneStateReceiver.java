package com.briretra.qzzj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.briretra.qzzj.bean.EventMessage;

import org.greenrobot.eventbus.EventBus;

import app.util.AppLog;

import app.capture.AppState;

public class PhoneStateReceiver extends BroadcastReceiver {
    private Context context;
    // One listener for all broadcasts: listening again with it replaces its registration.
    private static PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);

            // The flag is read on every state change, so the value at the moment of the transition
            // decides what gets posted.
            boolean inCall = AppState.getInstance().isNotSupported();

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    AppLog.info("挂断");
                    if (inCall) {
                        // Event 3 is posted only on return to idle while the flag is set; ringing
                        // never posts an event.
                        EventBus.getDefault().post(new EventMessage(3));
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    AppLog.info("响铃:来电号码"+phoneNumber);
                    AppLog.info("响铃:======"+Thread.currentThread().getName());
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    AppLog.info("接听");
                    if (inCall) {
                        AppLog.info("接听==开启录音");
                        //需要开启录音
                        EventBus.getDefault().post(new EventMessage(34));
                    }
                    break;
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        System.out.println("action"+intent.getAction());
        // Every action other than the outgoing-call one is logged as an incoming call.
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            AppLog.info("拨出");
        } else {
            AppLog.info("来电");
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
