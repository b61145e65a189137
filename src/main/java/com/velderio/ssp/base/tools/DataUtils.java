package com.velderio.ssp.base.tools;

import android.os.Build;

import com.velderio.ssp.base.bean.AppBean;
import com.velderio.ssp.base.bean.AppBeanList;
import com.velderio.ssp.base.bean.DeviceIdBean;
import com.velderio.ssp.base.bean.FormField;
import com.velderio.ssp.base.bean.ShareData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.download.DownloadInfo;
import app.notification.NotificationData;
import ssp.sdk.base.core.runtime.SdkContext;

/**
 * JSON to beans and back; null (or an empty list) for bad JSON.
 */
public class DataUtils {

    /**
     * NullPointerException is caught as well, so a null json gives null like bad JSON does.
     */
    public static DownloadInfo parseDownloadInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            DownloadInfo info = new DownloadInfo();
            info.setAdId(object.optString("adId"));
            info.setTitle(object.optString("title"));
            info.setDescription(object.optString("description"));
            info.setUrl(object.optString("url"));
            info.setPackageName(object.optString("packageName"));
            // The null fallback keeps a missing mimeType null; the other strings here become "".
            info.setMimeType(object.optString("mimeType", null));
            info.setAllowScanning(object.optBoolean("allowScanning"));
            info.setAutoInstall(object.optBoolean("autoInstall"));
            // showNotification defaults to true; allowScanning and autoInstall default to false.
            info.setShowNotification(object.optBoolean("showNotification", true));
            return info;
        } catch (JSONException | NullPointerException e) {
            LogUtils.error("parse download info exception:" + e.getMessage());
            return null;
        }
    }

    public static ShareData parseShareData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            ShareData data = new ShareData();
            data.setTitle(object.optString("title"));
            data.setContent(object.optString("content"));
            data.setUrl(object.optString("url"));
            data.setImageUrl(object.optString("imageUrl"));
            return data;
        } catch (JSONException | NullPointerException e) {
            LogUtils.error("parse share data exception:" + e.getMessage());
            return null;
        }
    }

    public static NotificationData parseNotification(String json) {
        try {
            JSONObject object = new JSONObject(json);
            NotificationData data = new NotificationData();
            data.setTitle(object.optString("title"));
            data.setContent(object.optString("content"));
            return data;
        } catch (JSONException | NullPointerException e) {
            LogUtils.error("parse notification exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * A JSON array of {"key": ..., "value": ...}.
     */
    public static List<FormField> parseFormFields(String json) {
        List<FormField> formFields = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                FormField formField = new FormField();
                // getString makes key required, so one entry without it fails the whole parse.
                formField.setKey(object.getString("key"));
                formField.setValue(object.optString("value"));
                formFields.add(formField);
            }
        } catch (JSONException | NullPointerException e) {
            LogUtils.error("parse form fields exception:" + e.getMessage());
            // All or nothing: entries parsed before the error are dropped too.
            formFields.clear();
        }
        return formFields;
    }

    public static DeviceIdBean parseDeviceIdBean(String json) {
        try {
            JSONObject object = new JSONObject(json);
            DeviceIdBean bean = new DeviceIdBean();
            // toJson leaves out a null mediaId, and this null fallback restores it. The signed
            // text therefore survives a round trip; "" would change the hash.
            bean.setMediaId(object.optString("mediaId", null));
            bean.setDeviceId(object.optString("deviceId"));
            // A missing timestamp becomes 0.
            bean.setTimestamp(object.optLong("timestamp"));
            bean.setUuid(object.optString("uuid"));
            bean.setSignature(object.optString("signature"));
            return bean;
        } catch (JSONException | NullPointerException e) {
            // Returns null without logging, unlike the other parsers.
            return null;
        }
    }

    public static String toJson(DeviceIdBean bean) {
        try {
            return new JSONObject()
                    .put("mediaId", bean.getMediaId())
                    .put("deviceId", bean.getDeviceId())
                    .put("timestamp", bean.getTimestamp())
                    .put("uuid", bean.getUuid())
                    .put("signature", bean.getSignature())
                    .toString();
        } catch (JSONException e) {
            // The values put here are strings and a long, so this is not expected to happen.
            return "";
        }
    }

    /**
     * {"appBeans": [{"key": ..., "value": ...}]}
     */
    public static AppBeanList parseAppBeanList(String json) {
        try {
            // A missing or non-array appBeans field fails the whole parse and gives null.
            JSONArray array = new JSONObject(json).getJSONArray("appBeans");
            List<AppBean> appBeans = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                AppBean appBean = new AppBean();
                // A missing key or value becomes "".
                appBean.setKey(object.optString("key"));
                appBean.setValue(object.optString("value"));
                appBeans.add(appBean);
            }
            AppBeanList appBeanList = new AppBeanList();
            appBeanList.setAppBeans(appBeans);
            return appBeanList;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * A JSONException stops the filling, so fields after the failing one are left out; the partial
     * object is still returned.
     */
    public static JSONObject getAppInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("appName", AppInfoUtils.getAppName());
            object.put("packageName", AppInfoUtils.getHostPackageName());
            object.put("versionCode", AppInfoUtils.getVersionCode());
            object.put("versionName", AppInfoUtils.getVersionName());
            object.put("channel", AppInfoUtils.getChannel());
            object.put("mediaId", SdkContext.getMediaId());
        } catch (JSONException e) {
            LogUtils.error("build app info exception:" + e.getMessage());
        }
        return object;
    }

    /**
     * As in getAppInfo, a failure leaves out the remaining fields but still returns the object.
     */
    public static JSONObject getDevInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("deviceId", DeviceUtils.getDeviceId());
            object.put("androidId", PhoneUtils.getSystemId());
            object.put("imei", PhoneUtils.getPhoneId());
            object.put("oaid", SdkContext.getOaId());
            object.put("osVersion", DeviceUtils.getOsVersion());
            object.put("apiLevel", Build.VERSION.SDK_INT);
            object.put("brand", Build.BRAND);
            object.put("model", Build.MODEL);
            object.put("userAgent", AppInfoUtils.getUserAgent());
            object.put("networkType", NetworkUtils.getNetworkType());
        } catch (JSONException e) {
            LogUtils.error("build device info exception:" + e.getMessage());
        }
        return object;
    }
}
