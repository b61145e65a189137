package com.velderio.ssp.base.bean;

import com.velderio.ssp.base.tools.AppInfoUtils;

/**
 * The stored device id, signed over its other fields.
 */
public class DeviceIdBean {
    private String mediaId;
    private String deviceId;
    private long timestamp;
    private String uuid;
    private String signature;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * MD5 of the four fields joined by "|", with the timestamp in decimal. For example, m1, d1, 5,
     * u1 hashes "m1|d1|5|u1". A null field takes part as "null".
     */
    public String buildSignature() {
        return AppInfoUtils.md5(mediaId + "|" + deviceId + "|" + timestamp + "|" + uuid);
    }

    /**
     * Changing any signed field after signing makes this false.
     */
    public boolean isValid() {
        return buildSignature().equals(signature);
    }
}
