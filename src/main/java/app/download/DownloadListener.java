/*
 * Callbacks for a single download, each keyed by its ad id.
 */
package app.download;

public interface DownloadListener {
    /**
     * 开始下载
     */
    void onStart(String adId);

    /**
     * 下载中
     */
    void onProgress(String adId, double p, long read, long total, int status);

    /**
     * 下载失败
     */
    void onError(String adId, int errorCode, String error);

    /**
     * 下载完成
     */
    void onFinishWithPath(String adId, String path);

    /**
     * CompleteReceiver calls this after onFinishWithPath, only when auto-install is enabled, just
     * before starting the install.
     */
    void onFinish(String adId);

    /**
     * 安装或者替换
     */
    void onPackageChanged(String adId, String packageName);
}
