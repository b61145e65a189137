package ssp.sdk.base.core.runtime;

import android.content.Context;

import app.bridge.CrashHandler;

/**
 * The SDK's start: the host app calls init once, in Application.onCreate.
 */
public class SdkContext {

    private static Context context;
    private static String mediaId;
    private static String oaId;

    public static void init(Context context, String mediaId) {
        SdkContext.context = context.getApplicationContext();
        SdkContext.mediaId = mediaId;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    public static Context getContext() {
        return context;
    }

    public static String getMediaId() {
        return mediaId;
    }

    public static String getOaId() {
        return oaId;
    }

    public static void setOaId(String oaId) {
        SdkContext.oaId = oaId;
    }
}
