/*
 * Turns connectivity broadcasts into connect and disconnect callbacks for one listener, reporting
 * only changes. isConnected starts false, so the first CONNECTED broadcast reports true, and later
 * ones are swallowed. A DISCONNECTED broadcast reports false only after a true, and only when
 * neither mobile nor Wi-Fi still reports connected. Setting the listener also registers the
 * receiver.
 */
package com.fenvolio.mld.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetChangedReceiver extends BroadcastReceiver {


    private NetChangedReceiver.OnNetChangedListener onNetChangedListener;


    public interface OnNetChangedListener {

        void onNetConnected(boolean isConnected);

    }


    /**
     * Last state passed to the listener. It changes only when a listener is set, which guards
     * against duplicate callbacks.
     */
    private boolean isConnected;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {


            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Read up front so the disconnect branch can check whether the other network is still
            // up.
            NetworkInfo mMobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            NetworkInfo mWiFiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // The state comes from the broadcast's own NetworkInfo extra; a broadcast without it
            // is ignored.
            NetworkInfo mNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            if (mNetworkInfo != null) {

                if (NetworkInfo.State.CONNECTED == mNetworkInfo.getState()) {

                    // Example: Wi-Fi connects and true is reported; then mobile connects, but
                    // isConnected is already true, so nothing is sent.
                    if (onNetChangedListener != null && !isConnected) {
                        isConnected = true;

                        onNetChangedListener.onNetConnected(true);
                    }
                } else if (NetworkInfo.State.DISCONNECTED == mNetworkInfo.getState()) {

                    // Offline only when neither mobile nor Wi-Fi is still connected.
                    if (onNetChangedListener != null && isConnected
                            && (mMobileNetworkInfo == null || !mMobileNetworkInfo.isConnected())
                            && (mWiFiNetworkInfo == null || !mWiFiNetworkInfo.isConnected())) {
                        isConnected = false;
                        onNetChangedListener.onNetConnected(false);
                    }
                } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                    if (NetworkInfo.State.DISCONNECTING == mNetworkInfo.getState() || NetworkInfo.State.DISCONNECTED == mNetworkInfo.getState()) {
                    }
                }
            }
        }
    }


    /**
     * Registers the receiver each time it is called. Pair it with unRegisterSelf, since
     * unregisterReceiver throws IllegalArgumentException for a receiver not registered on that
     * context.
     */
    public void setOnNetChangedListener(Context context, NetChangedReceiver.OnNetChangedListener onNetChangedListener) {
        this.onNetChangedListener = onNetChangedListener;
        registerSelf(context);
    }

    public void registerSelf(Context context) {

        context.registerReceiver(this, getFilter());
    }

    public void unRegisterSelf(Context context) {
        context.unregisterReceiver(this);
    }


    /**
     * Matches only CONNECTIVITY_ACTION; the priority has effect only when a broadcast is delivered
     * in order.
     */
    public IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return filter;
    }
}
