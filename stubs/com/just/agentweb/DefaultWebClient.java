/*
 * Stand-in for AgentWeb 4.x: how a link to another app is opened.
 */
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        /** opens the app at once */
        DERECT,
        /** asks the user first */
        ASK,
        /** never leaves the page */
        DISALLOW
    }
}
