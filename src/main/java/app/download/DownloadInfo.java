/*
 * Holds one download's settings: the URL, title and description for the request, the MIME type,
 * the expected package name, and flags for media scanning, auto-install and the notification.
 * DownloadTask reads it when building the request. CompleteReceiver checks the auto-install flag.
 * PackageReceiver matches installs against the package name.
 */
package app.download;

import java.util.Calendar;

/**
 * 下载包信息
 */

public class DownloadInfo {
    /**
     * 广告id
     */
    private String adId;
    /**
     * 显示的标题
     */
    private String title;
    /**
     * 显示的描述文本
     */
    private String description;
    /**
     * 下载链接 - 必填
     */
    private String url;
    /**
     * 包名
     */
    private String packageName;
    /**
     * mime
     */
    private String mimeType;
    /**
     * 是否允许扫描
     */
    private boolean allowScanning;

    /**
     * 是否自动安装
     */
    private boolean autoInstall;

    /**
     * 是否显示下载通知栏
     */
    private boolean showNotification = true;

    public String getDescription() {
        return description;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Read by CompleteReceiver: only when true does a successful download trigger onFinish and the
     * install.
     */
    public boolean isAutoInstall() {
        return autoInstall;
    }

    public boolean isAllowScanning() {
        return allowScanning;
    }

    /**
     * Defaults to true. When false, the request hides the system notification instead of keeping
     * it visible until completion.
     */
    public boolean isShowNotification() {
        return showNotification;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAllowScanning(boolean allowScanning) {
        this.allowScanning = allowScanning;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * When null or empty, PackageReceiver accepts an install of any package.
     */
    public String getPackageName() {
        return packageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    /**
     * Builds ssp_ followed by the current time in milliseconds and the suffix MimeTypeUtils gives
     * for this MIME type. Each call reads the clock again, so repeated calls can return different
     * names.
     */
    public String buildFileName() {
        return "ssp_" + Calendar.getInstance().getTimeInMillis() + MimeTypeUtils.getFileSuffix(getMimeType());
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }
}
