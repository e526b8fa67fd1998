package com.briretra.qzzj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class EndCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("dev", "定时器广播成功接收电话电话");
        Toast.makeText(context, "定时器广播成功接收电话电话", Toast.LENGTH_SHORT).show();
    }
}
