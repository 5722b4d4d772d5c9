/*
 * Reports whether the device has a connected active network, via ConnectivityManager.
 */
package com.quarilor.newenergy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /**
     * Whether there is a connected network.
     */
    public static boolean isNetConnected(Context context) {
        // Goes through the application context, so passing an activity works the same.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives false; true means connected, which is not proof the internet can
        // be reached.
        return info != null && info.isConnected();
    }
}
