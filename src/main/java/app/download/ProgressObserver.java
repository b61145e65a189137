/*
 * Turns each change notification under the downloads content URI into a fresh progress query on
 * the owning DownloadTask.
 */
package app.download;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 下载进度监听
 */
class ProgressObserver extends ContentObserver {
    final DownloadTask task;

    ProgressObserver(DownloadTask task, Handler handler) {
        super(handler);
        this.task = task;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        task.notifyProgress();
    }
}
