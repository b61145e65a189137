/*
 * Handles the No button of the non-Wi-Fi prompt in DownloadTask.checkAndDownload by calling create
 * on that prompt's builder; it does not start the download.
 */
package app.download;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CreateDialogClickListener implements DialogInterface.OnClickListener {

    final DownloadTask task;
    final AlertDialog.Builder builder;

    CreateDialogClickListener(DownloadTask task, AlertDialog.Builder builder) {
        this.task = task;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        builder.create();
    }
}
