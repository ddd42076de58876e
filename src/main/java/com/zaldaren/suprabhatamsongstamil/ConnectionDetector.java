/*
 * Reports whether the device has a connected active network, asking the system ConnectivityManager
 * through the Context given at construction.
 */
package com.zaldaren.suprabhatamsongstamil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {
    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means there is no network at all, so the result is false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
