// Stand-in for the Facebook SDK, a sign-in and analytics service that is not rebuilt here: it only
// lets the app's start run.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * Empty here; the real SDK sets itself up on this call.
     */
    public static void sdkInitialize(Context context) {
    }
}
