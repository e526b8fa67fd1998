/*
 * Callbacks that NetworkStateReceiver calls after each connectivity broadcast.
 */
package com.briretra.qzzj.utils.netstate;

public interface NetworkStateListener {
    void onConnect(NetStateUtils.NetworkType connInfo);
    void onDisConnect();
}
