/*
 * Stand-in for Tencent VasSonic: the app's side of a session, which loads pages into its WebView.
 */
package com.tencent.sonic.sdk;

import android.os.Bundle;

public abstract class SonicSessionClient {

    private SonicSession session;

    void bindSession(SonicSession session) {
        this.session = session;
    }

    /** Called once the WebView is set up: the session then loads its page. */
    public void clientReady() {
        if (session != null) {
            session.onClientReady();
        }
    }

    /** A resource the session has cached for the URL, or null for the WebView to fetch it. */
    public Object requestResource(String url) {
        return null;
    }

    /** The WebView has finished a page; a session without cache has nothing to update. */
    public void pageFinish(String url) {
    }

    public abstract void loadUrl(String url, Bundle extraData);
}
