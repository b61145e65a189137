package com.velderio.ssp.base.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ssp.sdk.base.core.runtime.SdkContext;

public class NetworkUtils {

    /**
     * @return 0 no network, 1 Wi-Fi, 2 mobile
     */
    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) SdkContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
