/*
 * Starts the task's download when Yes is pressed on the non-Wi-Fi prompt.
 */
package app.download;

import android.content.DialogInterface;

class StartDownloadClickListener implements DialogInterface.OnClickListener {

    final DownloadTask task;

    StartDownloadClickListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.startDownload();
    }
}
