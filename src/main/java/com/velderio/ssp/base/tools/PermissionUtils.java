package com.velderio.ssp.base.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import ssp.sdk.base.core.runtime.SdkContext;

public class PermissionUtils {

    public interface PermissionCallback {
        /**
         * Called when the request of this code is granted.
         */
        void onResult(int code);
    }

    /**
     * Storage, for downloads.
     */
    public static final int CODE_STORAGE = 8;

    private static final Map<Integer, PermissionCallback> callbacks = new HashMap<>();

    public static boolean hasPermission(String permission) {
        return SdkContext.getContext().checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Activity activity, int code) {
        if (code == CODE_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        for (String permission : permissionsOf(code)) {
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity activity, int code, PermissionCallback callback, String tips) {
        callbacks.put(code, callback);
        if (!TextUtils.isEmpty(tips)) {
            Toast.makeText(activity, tips, Toast.LENGTH_LONG).show();
        }
        activity.requestPermissions(permissionsOf(code), code);
    }

    /**
     * The activity's permission result, handed on by SspWebActivity.
     */
    public static void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        PermissionCallback callback = callbacks.remove(code);
        if (callback == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        callback.onResult(code);
    }

    private static String[] permissionsOf(int code) {
        if (code == CODE_STORAGE) {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[0];
    }
}
