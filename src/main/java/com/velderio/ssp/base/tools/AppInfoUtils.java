package com.velderio.ssp.base.tools;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.velderio.ssp.base.bean.AppBean;
import com.velderio.ssp.base.bean.AppBeanList;
import com.velderio.ssp.base.bean.DeviceIdBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ssp.sdk.base.core.constant.KeyConstants;
import ssp.sdk.base.core.constant.StringConstants;
import ssp.sdk.base.core.runtime.SdkContext;
import ssp.sdk.base.core.util.StringCodec;
import app.codec.StringDecoder;

/**
 * app信息工具类
 */
public class AppInfoUtils {

    /**
     * Every key is decoded once at class load, and all accessors here read and write this single
     * preference file.
     */
    private static final String prefFileName = StringDecoder.decode(StringConstants.PREF_FILE_NAME);
    private static final String userAgentKey = StringDecoder.decode(StringConstants.USER_AGENT_KEY);
    private static final String encodedIdKey = StringDecoder.decode(StringConstants.ENCODED_ID_KEY);
    private static final String legacyKey = StringDecoder.decode(StringConstants.LEGACY_KEY);
    private static final String pendingKey = StringDecoder.decode(StringConstants.PENDING_KEY);
    private static final String storedFlagKey = StringDecoder.decode(StringConstants.STORED_FLAG_KEY);
    private static final String storedTokenKey = StringDecoder.decode(StringConstants.STORED_TOKEN_KEY);
    private static final String cachedUaKey = StringDecoder.decode(KeyConstants.CACHED_UA_KEY);
    private static final String cachedSessionKey = StringDecoder.decode(StringConstants.SESSION_ID_KEY);
    private static final String storedStringKey = StringDecoder.decode(StringConstants.STORED_STRING_KEY);
    private static final String configKey = StringDecoder.decode(StringConstants.CONFIG_KEY);
    private static final String storedSettingKey = StringDecoder.decode(StringConstants.STORED_SETTING_KEY);
    /**
     * Holds the channel only once it is non-empty; see getChannel.
     */
    private static String cachedChannel;
    private static final String privacyKey = StringDecoder.decode(KeyConstants.PRIVACY_KEY);

    /**
     * True when text contains any array element as a substring, e.g. ["ab","x"] against "xyz"
     * gives true. Empty arguments or malformed JSON give false instead of throwing.
     */
    public static boolean containsAnyJsonItem(String json, String text) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                if (text.contains(jsonArray.getString(i))) {
                    return true;
                }
            }
            return false;
        } catch (JSONException e) {
            LogUtils.error(e.getMessage());
            return false;
        }
    }

    /**
     * Maps a finished download to its local file. Returns null for id -1, for a download that is
     * not yet successful, for a row without a local URI path, or when the query throws.
     */
    public static File getDownloadedApkFile(long downloadId, DownloadManager downloadManager) {
        File file = null;
        if (downloadId != -1) {
            try {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                Cursor cursor = downloadManager.query(query);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (!TextUtils.isEmpty(localUri)) {
                            Uri uri = Uri.parse(localUri);
                            if (!(uri == null || TextUtils.isEmpty(uri.getPath()))) {
                                file = new File(uri.getPath());
                            }
                        }
                    }
                    // Closed whether or not a matching row was found.
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtils.error("query download apk exception:" + e.getMessage());
            }
        }
        return file;
    }

    public static boolean isInstalledByDeepLink(String deepLink) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(deepLink));
            // A deep link that fails to parse or resolve yields false.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return canResolveIntent(intent);
        } catch (Exception e) {
            LogUtils.error("check app install by deepLink exception:" + e.getMessage());
            return false;
        }
    }

    /**
     * Any decode or parse failure yields null, so callers treat a corrupt entry like a missing
     * one.
     */
    public static DeviceIdBean getConfig() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(prefFileName);
        try {
            return DataUtils.parseDeviceIdBean(StringCodec.decode((String) preferenceHelper.get(configKey, "")));
        } catch (Exception unused) {
            return null;
        }
    }

    public static void setConfig(DeviceIdBean config) {
        // Encoded with StringCodec; getConfig decodes it the same way, so both sides must change
        // together.
        new PreferenceHelper(prefFileName).put(configKey, StringCodec.encode(DataUtils.toJson(config)));
    }

    public static String getUserAgent() {
        try {
            PreferenceHelper preferenceHelper = new PreferenceHelper(prefFileName);
            String userAgent = (String) preferenceHelper.get(userAgentKey, "");
            // The first call stores the platform default, so later calls return the stored value.
            // Any failure returns "" and stores nothing.
            if (TextUtils.isEmpty(userAgent)) {
                userAgent = PhoneUtils.getDefaultUserAgent();
                preferenceHelper.put(userAgentKey, userAgent);
            }
            return userAgent;
        } catch (Exception e) {
            LogUtils.error("get ua exception:" + e.getMessage());
            return "";
        }
    }

    public static void setEncodedId(String value) {
        new PreferenceHelper(prefFileName).put(encodedIdKey, StringCodec.encode(value));
    }

    public static String getEncodedId() {
        return StringCodec.decode((String) new PreferenceHelper(prefFileName).get(encodedIdKey, ""));
    }

    public static String getStoredFlag() {
        return (String) new PreferenceHelper(prefFileName).get(storedFlagKey, "");
    }

    public static void setStoredFlag(String value) {
        new PreferenceHelper(prefFileName).put(storedFlagKey, value);
    }

    public static String getStoredToken() {
        return (String) new PreferenceHelper(prefFileName).get(storedTokenKey, "");
    }

    public static void setStoredToken(String value) {
        new PreferenceHelper(prefFileName).put(storedTokenKey, value);
    }

    public static String getStoredString() {
        return (String) new PreferenceHelper(prefFileName).get(storedStringKey, "");
    }

    public static String getCachedUa() {
        return (String) new PreferenceHelper(prefFileName).get(cachedUaKey, "");
    }

    public static void setCachedUa(String value) {
        new PreferenceHelper(prefFileName).put(cachedUaKey, value);
    }

    public static String getCachedSessionId() {
        return (String) new PreferenceHelper(prefFileName).get(cachedSessionKey, "");
    }

    public static void setCachedSessionId(String value) {
        new PreferenceHelper(prefFileName).put(cachedSessionKey, value);
    }

    public static String getStoredSetting() {
        return (String) new PreferenceHelper(prefFileName).get(storedSettingKey, "");
    }

    public static void setStoredSetting(String value) {
        // An empty value is ignored, so this setter can never clear an existing setting.
        if (!TextUtils.isEmpty(value)) {
            new PreferenceHelper(prefFileName).put(storedSettingKey, value);
        }
    }

    public static synchronized String getAppName() {
        try {
            PackageManager packageManager = SdkContext.getContext().getPackageManager();
            return packageManager.getPackageInfo(SdkContext.getContext().getPackageName(), 0).applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            LogUtils.error("get app name exception:" + e.getMessage());
            return "";
        }
    }

    public static synchronized String getHostPackageName() {
        try {
            return SdkContext.getContext().getPackageManager().getPackageInfo(SdkContext.getContext().getPackageName(), 0).packageName;
        } catch (Exception e) {
            LogUtils.error("get pkg name exception:" + e.getMessage());
            return null;
        }
    }

    public static synchronized int getVersionCode() {
        try {
            return SdkContext.getContext().getPackageManager().getPackageInfo(SdkContext.getContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogUtils.error("get version code exception:" + e.getMessage());
            return 0;
        }
    }

    public static synchronized String getVersionName() {
        try {
            return SdkContext.getContext().getPackageManager().getPackageInfo(SdkContext.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtils.error("get version name exception:" + e.getMessage());
            return "";
        }
    }

    public static int getStatusBarHeight() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Resources system = Resources.getSystem();
                // Converts pixels to dp and truncates, e.g. 72 px at density 3.0 gives 24. Below
                // API 19, or on failure, the result is 0.
                return (int) (system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android")) / (double) Resources.getSystem().getDisplayMetrics().density);
            }
            return 0;
        } catch (Exception e) {
            LogUtils.error("get status bar height exception:" + e.getMessage());
            return 0;
        }
    }

    public static boolean canResolveIntent(Intent intent) {
        try {
            // Only activities that accept the DEFAULT category count.
            List<ResolveInfo> resolveInfoList = SdkContext.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolveInfoList != null && resolveInfoList.size() > 0;
        } catch (Exception e) {
            LogUtils.error("check app install exception:" + e.getMessage());
            return false;
        }
    }

    public static AppBean getDefaultAppBean() {
        return findAppBean(StringDecoder.decode(KeyConstants.DEFAULT_APP_KEY));
    }

    /**
     * Returns the first bean whose key matches. An empty key, or a missing or empty list, gives
     * null.
     */
    public static AppBean findAppBean(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The bean list is read from the encoded-id entry and parsed again on every call.
        AppBeanList appBeanList = DataUtils.parseAppBeanList(getEncodedId());
        List<AppBean> appBeans = appBeanList == null ? null : appBeanList.getAppBeans();
        if (appBeans == null || appBeans.isEmpty()) {
            return null;
        }
        for (AppBean appBean : appBeans) {
            if (key.equals(appBean.getKey())) {
                return appBean;
            }
        }
        return null;
    }

    public static String getChannel() {
        // Only a non-empty channel is cached, so a missing one is looked up again on every call.
        if (TextUtils.isEmpty(cachedChannel)) {
            AppBean appBean = findAppBean(StringDecoder.decode(StringConstants.CHANNEL_KEY));
            cachedChannel = appBean == null ? "" : appBean.getValue();
        }
        return cachedChannel;
    }

    public static boolean isSwitchOff() {
        AppBean appBean = findAppBean(StringDecoder.decode(StringConstants.SWITCH_KEY));
        // Reports off unless a non-empty value other than "0" is stored.
        return appBean == null || TextUtils.isEmpty(appBean.getValue()) || "0".equals(appBean.getValue());
    }

    public static void setIntValue(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            new PreferenceHelper(prefFileName).put(key, value);
        }
    }

    public static int getIntValue(String key) {
        // A key that was never stored reads as 1.
        return (Integer) new PreferenceHelper(prefFileName).get(key, 1);
    }

    public static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException means the package is not installed and leaves packageInfo
            // null. Any other exception propagates.
            packageInfo = SdkContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }

    public static boolean isPrivacyAccepted() {
        // Defaults to true when nothing has been stored.
        return (Boolean) new PreferenceHelper(prefFileName).get(privacyKey, true);
    }

    public static String md5(String text) {
        if (text != null) {
            if (text.length() != 0) {
                String result = "";
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    messageDigest.update(text.getBytes(StandardCharsets.UTF_8));
                    // OR-ing with ffffff00 makes toHexString always return 8 digits, and
                    // substring(6) keeps the last two, e.g. 0x0A gives "ffffff0a" and then "0a".
                    // The 16-byte digest becomes 32 characters. Null or empty input returns "".
                    for (byte b : messageDigest.digest()) {
                        // two lowercase hex digits per byte
                        result = result + Integer.toHexString(b & 0xff | 0xffffff00).substring(6);
                    }
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("encrypt exception:" + e.getMessage());
                    return "";
                }
            }
        }
        return "";
    }

    public static void startApkInstall(Context context, long downloadId, DownloadManager downloadManager) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // Launches only when the download resolves to a file that exists.
        File downloadedApkFile = getDownloadedApkFile(downloadId, downloadManager);
        if (downloadedApkFile != null && downloadedApkFile.exists()) {
            startApkInstall(context, downloadedApkFile);
        }
    }

    public static void startApkInstall(Context context, File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".SSPFileProvider", file), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Starting only when an activity resolves avoids ActivityNotFoundException.
        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            context.startActivity(intent);
        }
    }
}
