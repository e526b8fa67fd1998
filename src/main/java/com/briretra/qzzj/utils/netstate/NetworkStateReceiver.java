/*
 * Keeps process-wide connectivity state in static fields and passes each change on to registered
 * listeners. register subscribes one shared receiver to the system connectivity action and to an
 * app-specific action. For each broadcast, onReceive checks availability through NetStateUtils and
 * records the network type when the network is available. It then calls onConnect or onDisConnect
 * on each listener.
 */
package com.briretra.qzzj.utils.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.util.AppInitHelper;

/**
 * 网络状态广播
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Stays false until the first broadcast arrives. connectInfo is not cleared on disconnect, so
     * it keeps the last known type.
     */
    private static Boolean connected = false;
    /**
     * A list, not a set: a listener added twice is notified twice, and removeListener drops only
     * one occurrence.
     */
    private static List listeners = Collections.synchronizedList(new LinkedList());

    /**
     * 活动网络（数据流量或wifi）
     */
    private static NetStateUtils.NetworkType connectInfo;
    /**
     * 当前状态下网络是否可用
     */
    public static Boolean getConnected() {
        return connected;
    }

    private static BroadcastReceiver receiver;

    /**
     * 获取最新的NetworkStateReceiver
     *
     * @return receiver
     */
    private static BroadcastReceiver getReceiver() {
        if (receiver == null) receiver = new NetworkStateReceiver();
        return receiver;
    }

    /**
     * 通知所有的listeners网络状态有变
     */
    private void notifyListeners() {
        // Null entries are skipped. Every other listener gets exactly one callback, based on the
        // connected value just stored.
        for (int i = 0; i < listeners.size(); i++) {
            NetworkStateListener listener = (NetworkStateListener) listeners.get(i);
            if (listener != null) {
                if (getConnected())
                    listener.onConnect(connectInfo);
                else
                    listener.onDisConnect();
            }
        }
    }

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.briretra.qzzj.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // On Android 13 and later, registration has to carry an export flag. Both paths use the
        // application context, so the registration is not bound to the caller's lifetime.
        if (AppInitHelper.isAndroid13OrLater()) {
            context.getApplicationContext().registerReceiver(getReceiver(), filter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(getReceiver(), filter);
        }
    }

    public static void addListener(NetworkStateListener listener) {
        if (listeners == null) listeners = new ArrayList();
        listeners.add(listener);
    }

    public static void removeListener(NetworkStateListener listener) {
        if (listeners != null)
            listeners.remove(listener);
    }

    public static int getListenerCount() {
        if (listeners == null) return 0;
        return listeners.size();
    }

    public static void unregister(Context context) {
        // Any exception, such as unregistering a receiver that was never registered, is swallowed.
        // The receiver field is kept, so a later register reuses the same instance.
        if (receiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The static reference is pointed at whichever instance received the broadcast, so
        // unregister targets that instance.
        receiver = this;

        if (intent.getAction().equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")
                || intent.getAction().equalsIgnoreCase("com.briretra.qzzj.net.conn.CONNECTIVITY_CHANGE")
        ) {
            // When no network is available, the type is left unchanged and only connected becomes
            // false.
            if (!NetStateUtils.isNetworkAvailable(context))
                connected = false;
            else {
                connectInfo = NetStateUtils.getNetworkType(context);
                connected = true;
            }
            notifyListeners();
        }
    }
}
