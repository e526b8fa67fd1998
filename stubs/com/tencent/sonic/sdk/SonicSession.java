/*
 * Stand-in for Tencent VasSonic: one page's session. Without a cache server it simply has the
 * bound client load the page's URL once the client is ready, and serves no resource itself.
 */
package com.tencent.sonic.sdk;

public class SonicSession {

    public final String srcUrl;
    private SonicSessionClient sessionClient;
    private boolean destroyed;

    SonicSession(String url) {
        this.srcUrl = url;
    }

    public boolean bindClient(SonicSessionClient client) {
        if (sessionClient != null || destroyed) {
            return false;
        }
        sessionClient = client;
        client.bindSession(this);
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return sessionClient;
    }

    void onClientReady() {
        if (!destroyed) {
            sessionClient.loadUrl(srcUrl, null);
        }
    }

    public void destroy() {
        destroyed = true;
        sessionClient = null;
    }
}
