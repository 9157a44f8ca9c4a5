package com.app.urbandrive.utils;

import android.content.Context;

/**
 * Tells whether the device is online, the same way AppUtils.isNetworkAvailable does.
 */
public class ConnectionDetector {

    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return AppUtils.isNetworkAvailable(context);
    }
}
