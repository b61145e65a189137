package com.velderio.ssp.base.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velderio.ssp.base.bean.DeviceIdBean;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashSet;
import java.util.UUID;

import ssp.sdk.base.core.constant.StringConstants;
import ssp.sdk.base.core.runtime.SdkContext;
import ssp.sdk.base.core.util.StringCodec;
import app.codec.StringDecoder;

/**
 * 设备工具类
 */
public class DeviceUtils {

    /**
     * External-storage copy of the encoded ID bean, kept alongside the preference copy.
     */
    private static final String idFilePath = StringConstants.ROOT_DIR + File.separator + StringDecoder.decode(StringConstants.ID_FILE_NAME);

    /**
     * The preference copy wins. If it is missing, the file copy is restored into preferences. If
     * it is present, it is mirrored to the file when write permission is held. Either way, a
     * cleared store can recover the same ID.
     */
    public static String getDeviceId() {
        DeviceIdBean config = AppInfoUtils.getConfig();
        if (config == null || TextUtils.isEmpty(config.getDeviceId())) {
            config = loadIdFromFile();
            if (!(config == null || TextUtils.isEmpty(config.getDeviceId()))) {
                AppInfoUtils.setConfig(config);
            }
        } else if (PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            FileUtils.writeString(idFilePath, StringCodec.encode(DataUtils.toJson(config)));
        }
        // A bean without an ID, or one that fails isValid(), is replaced by a fresh one and
        // written to both places.
        if (config == null || TextUtils.isEmpty(config.getDeviceId()) || !config.isValid()) {
            config = generateDeviceId();
            AppInfoUtils.setConfig(config);
            if (PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                FileUtils.writeString(idFilePath, StringCodec.encode(DataUtils.toJson(config)));
            }
        }
        // config is non-null here, because a missing one was regenerated above.
        return config.getDeviceId();
    }

    /**
     * Sources are tried in order and the first non-empty one wins; two of them need
     * READ_PHONE_STATE. The chosen value is always passed through md5, so a stable source gives
     * the same ID on regeneration. A random UUID is used only when every source is empty.
     */
    private static DeviceIdBean generateDeviceId() {
        String deviceId;
        String rawId = null;
        try {
            // A reflection failure is ignored, and the next source is tried.
            rawId = (String) Class.forName(StringDecoder.decode(StringConstants.ID_CLASS_NAME)).getMethod(StringDecoder.decode(StringConstants.ID_METHOD_NAME), Context.class).invoke(null, SdkContext.getContext());
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(rawId) && PermissionUtils.hasPermission("android.permission.READ_PHONE_STATE")) {
            rawId = PhoneUtils.getPhoneId();
        }
        if (TextUtils.isEmpty(rawId)) {
            rawId = SdkContext.getOaId();
        }
        if (TextUtils.isEmpty(rawId) && PermissionUtils.hasPermission("android.permission.READ_PHONE_STATE")) {
            rawId = PhoneUtils.getSimId();
        }
        if (TextUtils.isEmpty(rawId)) {
            rawId = PhoneUtils.getSystemId();
        }
        if (TextUtils.isEmpty(rawId)) {
            rawId = LocalIdHelper.getLocalId();
        }
        if (TextUtils.isEmpty(rawId)) {
            deviceId = AppInfoUtils.md5(UUID.randomUUID().toString());
        } else {
            deviceId = AppInfoUtils.md5(rawId);
        }
        DeviceIdBean deviceIdBean = new DeviceIdBean();
        deviceIdBean.setMediaId(SdkContext.getMediaId());
        deviceIdBean.setDeviceId(deviceId);
        deviceIdBean.setTimestamp(new Date().getTime());
        deviceIdBean.setUuid(UUID.randomUUID().toString());
        // Built last, once every other field of the bean is set.
        deviceIdBean.setSignature(deviceIdBean.buildSignature());
        return deviceIdBean;
    }

    /**
     * Returns null without read permission or when the file is empty.
     */
    private static DeviceIdBean loadIdFromFile() {
        if (PermissionUtils.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            String content = FileUtils.readString(idFilePath);
            if (!TextUtils.isEmpty(content)) {
                return DataUtils.parseDeviceIdBean(StringCodec.decode(content));
            }
        }
        return null;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isAdbEnabled() {
        // A missing setting reads as 0, which gives false.
        return Settings.Secure.getInt(SdkContext.getContext().getContentResolver(), "adb_enabled", 0) > 0;
    }

    /**
     * Checks run from cheapest to most costly, and the first hit returns true.
     */
    public static boolean isRooted() {
        if (new File("/system/app/Superuser.apk").exists()) {
            return true;
        }
        String[] paths = new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/cache/", "/dev/", "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/data/", "/system/sbin/", "/usr/bin/", "/vendor/bin/", "/su/bin/", "/system/bin/.ext/", "/system/usr/we-need-root/"};
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"which", "su"});
            // Any first line of output means su was found on the PATH.
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            if (line != null) {
                if (process != null) {
                    process.destroy();
                }
                return true;
            } else if (process != null) {
                process.destroy();
            }
        } catch (Exception e) {
            if (process != null) {
                process.destroy();
            }
        } catch (Throwable th) {
            if (process != null) {
                process.destroy();
            }
            throw th;
        }
        // Last resort: the result is whether a write under /data succeeded.
        return FileUtils.writeString("/data/su_test", "ok");
    }

    /**
     * Any single signal is enough. Build-property matches come first, then the shared-folder file,
     * the qemu property, the operator name and the dialer check.
     */
    public static boolean isEmulator() {
        if (Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("Andy") || Build.PRODUCT.contains("ttVM_Hdragon") || Build.PRODUCT.contains("google_sdk") || Build.PRODUCT.contains("Droid4X") || Build.PRODUCT.contains("nox") || Build.PRODUCT.contains("sdk_x86") || Build.PRODUCT.contains("sdk_google") || Build.PRODUCT.contains("vbox86p") || Build.PRODUCT.contains("aries") || Build.MANUFACTURER.contains("unknown") || Build.MANUFACTURER.contains("Genymotion") || Build.MANUFACTURER.contains("Andy") || Build.MANUFACTURER.contains("MIT") || Build.MANUFACTURER.contains("nox") || Build.MANUFACTURER.contains("TiantianVM") || Build.BRAND.contains("generic") || Build.BRAND.contains("generic_x86") || Build.BRAND.contains("TTVM") || Build.BRAND.contains("Andy") || Build.DEVICE.contains("generic") || Build.DEVICE.contains("generic_x86") || Build.DEVICE.contains("Andy") || Build.DEVICE.contains("ttVM_Hdragon") || Build.DEVICE.contains("Droid4X") || Build.DEVICE.contains("nox") || Build.DEVICE.contains("generic_x86_64") || Build.DEVICE.contains("vbox86p") || Build.DEVICE.contains("aries") || Build.MODEL.contains("sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Droid4X") || Build.MODEL.contains("TiantianVM") || Build.MODEL.contains("Andy") || Build.MODEL.contains("Android SDK built for x86_64") || Build.MODEL.contains("Android SDK built for x86") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("vbox86") || Build.HARDWARE.contains("nox") || Build.HARDWARE.contains("ttVM_x86") || Build.FINGERPRINT.contains("generic/sdk/generic") || Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86") || Build.FINGERPRINT.contains("Andy") || Build.FINGERPRINT.contains("ttVM_Hdragon") || Build.FINGERPRINT.contains("generic_x86_64") || Build.FINGERPRINT.contains("generic/google_sdk/generic") || Build.FINGERPRINT.contains("vbox86p") || Build.FINGERPRINT.contains("generic/vbox86p/vbox86p")) {
            return true;
        }
        try {
            if (new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar + "windows" + File.separatorChar + "BstSharedFolder").exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        Process process = null;
        DataOutputStream dataOutputStream = null;
        boolean isQemu = false;
        try {
            process = Runtime.getRuntime().exec("getprop ro.kernel.qemu");
            dataOutputStream = new DataOutputStream(process.getOutputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // The shell is told to exit and waited on before reading. A first output line of "1"
            // marks qemu.
            dataOutputStream.writeBytes("exit\n");
            dataOutputStream.flush();
            process.waitFor();
            if ("1".equals(bufferedReader.readLine())) {
                isQemu = true;
            }
            try {
                dataOutputStream.close();
            } catch (IOException ignored) {
            }
            if (process != null) {
                process.destroy();
            }
        } catch (Exception e) {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        } catch (Throwable th) {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
            throw th;
        }
        if (isQemu) {
            return true;
        }
        try {
            // A null operator name is treated as "". The name "android" in any case counts as an
            // emulator.
            String networkOperatorName = ((TelephonyManager) SdkContext.getContext().getSystemService("phone")).getNetworkOperatorName();
            if (networkOperatorName == null) {
                networkOperatorName = "";
            }
            if ("android".equals(networkOperatorName.toLowerCase())) {
                return true;
            }
        } catch (Exception ignored) {
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction("android.intent.action.DIAL");
        // If no activity can handle a DIAL intent for a tel: URI, the device is treated as an
        // emulator.
        return intent.resolveActivity(SdkContext.getContext().getPackageManager()) == null;
    }

    public static boolean isHookFrameworkPresent() {
        // Matching either installed package name is enough.
        for (ApplicationInfo applicationInfo : SdkContext.getContext().getPackageManager().getInstalledApplications(0)) {
            if ("de.robv.android.xposed.installer".equals(applicationInfo.packageName) || "com.saurik.substrate".equals(applicationInfo.packageName)) {
                return true;
            }
        }
        // Counts ZygoteInit frames. A normal stack holds one, so a second frame is treated as
        // hooked.
        int zygoteInitFrames = 0;
        try {
            // the stack trace of a fresh exception reveals hook frames
            throw new Exception("empty");
        } catch (Exception e) {
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                String className = stackTraceElement.getClassName();
                String methodName = stackTraceElement.getMethodName();
                if (className.equals("com.android.internal.os.ZygoteInit")) {
                    zygoteInitFrames++;
                    if (zygoteInitFrames == 2) {
                        return true;
                    }
                }
                if (className.equals("com.saurik.substrate.MS$2") && methodName.equals("invoked")) {
                    return true;
                }
                if (className.equals("de.robv.android.xposed.XposedBridge") && methodName.equals("main")) {
                    return true;
                }
                if (className.equals("de.robv.android.xposed.XposedBridge") && methodName.equals("handleHookedMethod")) {
                    return true;
                }
            }
            HashSet<String> libraryPaths = new HashSet<>();
            try {
                // Each line of the maps file ends with the mapped path, taken as the text after
                // the last space.
                BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/maps"));
                try {
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.endsWith(".so") || line.endsWith(".jar")) {
                            // The set keeps each library path once before the name checks.
                            libraryPaths.add(line.substring(line.lastIndexOf(" ") + 1));
                        }
                    }
                } finally {
                    bufferedReader.close();
                }
                for (String path : libraryPaths) {
                    if (path.contains("com.saurik.substrate")) {
                        return true;
                    }
                    if (path.contains("XposedBridge.jar")) {
                        return true;
                    }
                }
                return false;
            } catch (Exception ignored) {
                // If the maps file cannot be read, the result is false.
                return false;
            }
        }
    }
}
