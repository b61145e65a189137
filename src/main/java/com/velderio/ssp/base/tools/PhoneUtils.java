package com.velderio.ssp.base.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import ssp.sdk.base.core.runtime.SdkContext;

/**
 * Phone ids; "" where the platform refuses.
 */
public class PhoneUtils {

    public static String getDefaultUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(SdkContext.getContext());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * IMEI.
     */
    public static String getPhoneId() {
        try {
            TelephonyManager manager = (TelephonyManager) SdkContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei() : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimId() {
        try {
            TelephonyManager manager = (TelephonyManager) SdkContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String simId = manager.getSimSerialNumber();
            return simId == null ? "" : simId;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * ANDROID_ID.
     */
    public static String getSystemId() {
        try {
            String androidId = Settings.Secure.getString(SdkContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            return "";
        }
    }
}
