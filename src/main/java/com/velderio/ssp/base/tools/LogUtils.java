package com.velderio.ssp.base.tools;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "SSP";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Reports an error with its code.
     */
    public static void report(int code, Exception e) {
        Log.e(TAG, "report " + code + ": " + e.getMessage());
    }
}
