/*
 * Stand-in for MobTech's MobSDK (com.mob, not served by any registry here): the SDK's start-up and
 * the user's consent to its privacy policy. The SMSSDK stand-in needs neither an app key nor the
 * consent, since it asks the app's backend stand-in to send and check the codes; so both calls
 * have nothing to set up.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
