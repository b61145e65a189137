/*
 * Resumes a DownloadTask after the storage permission request by starting the download when the
 * result code is CODE_STORAGE; other codes are ignored.
 */
package app.download;

import com.velderio.ssp.base.tools.PermissionUtils;

class PermissionResultCallback implements PermissionUtils.PermissionCallback {
    final DownloadTask task;

    PermissionResultCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int code) {
        if (code == PermissionUtils.CODE_STORAGE) {
            task.startDownload();
        }
    }
}
