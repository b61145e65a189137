/*
 * Implements every DownloadListener callback as a no-op, so a caller can subclass it and override
 * only the events it needs.
 */
package app.download;

public class DownloadListenerAdapter implements DownloadListener {
    @Override
    public void onStart(String adId) {

    }

    @Override
    public void onProgress(String adId, double p, long read, long total, int status) {

    }

    @Override
    public void onError(String adId, int code, String error) {

    }

    @Override
    public void onFinish(String adId) {

    }

    @Override
    public void onFinishWithPath(String adId, String path) {

    }

    @Override
    public void onPackageChanged(String adId, String packageName) {

    }

}
