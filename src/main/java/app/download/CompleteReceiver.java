/*
 * Handles the system download-complete broadcast for one DownloadTask and ignores other download
 * ids. On success it reports the local path, stops completion and progress listening and, when
 * auto-install is on, reports onFinish and starts the APK install. PackageReceiver stays
 * registered so it can see that install. A matching download that did not succeed unregisters both
 * receivers.
 */
package app.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velderio.ssp.base.tools.AppInfoUtils;

/**
 * 下载完成，
 * 调用安装
 */
class CompleteReceiver extends BroadcastReceiver {
    final DownloadTask task;

    CompleteReceiver(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to -1 when the broadcast has no id extra.
        long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (completeDownloadId == task.downloadId && task.getDownloadStatus() == DownloadManager.STATUS_SUCCESSFUL) {
            if (null != task.listener) {
                task.listener.onFinishWithPath(task.info.getAdId(), task.getLocalPath());
            }
            task.unregisterCompleteReceiver();
            if (task.info.isAutoInstall()) {
                if (null != task.listener) {
                    task.listener.onFinish(task.info.getAdId());
                }
                AppInfoUtils.startApkInstall(task.contextRef.get(),
                        task.downloadId, task.downloadManager);
            }
        } else if (completeDownloadId == task.downloadId) {
            task.unregisterCompleteReceiver();
            task.unregisterPackageReceiver();
        }
    }
}
