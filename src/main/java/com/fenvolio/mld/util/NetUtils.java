/*
 * One shared instance asks the system's ConnectivityManager, through the application context,
 * whether the device has a connected network right now.
 */
package com.fenvolio.mld.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvolio.mld.app.MYSJApplication;

/**
 * The device's network state, read through the application.
 */
public class NetUtils {

    private static NetUtils instance;

    public static synchronized NetUtils getInstance() {
        if (instance == null) {
            instance = new NetUtils();
        }
        return instance;
    }

    /**
     * True when a network is connected.
     */
    public boolean checkNetWork() {
        ConnectivityManager manager = (ConnectivityManager) MYSJApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null, which counts as offline; a
        // network that is still connecting also gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
