// Stand-in for Facebook's Audience Network ad service (not rebuilt here): the one rule by which
// the stand-in ads load, a device that has a connection.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class Connection {

    private Connection() {
    }

    static boolean isConnected(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
