package app.bridge;

import android.app.Activity;

import app.download.DownloadInfo;

class DownloadTask implements Runnable {
    final JsBridge bridge;
    final DownloadInfo info;

    DownloadTask(JsBridge bridge, DownloadInfo info) {
        this.bridge = bridge;
        this.info = info;
    }

    @Override
    public void run() {
        // The cast requires the bridge's context to be an Activity; no download starts once the
        // context is gone.
        if (bridge.checkContext()) {
            new app.download.DownloadTask(bridge.getContext(), info, null).checkAndDownload((Activity) bridge.getContext());
        }
    }
}
