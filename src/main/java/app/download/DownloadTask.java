/*
 * Runs one download through the system DownloadManager and reports its life cycle to a
 * DownloadListener. checkAndDownload checks the storage permission and network policy, then
 * startDownload enqueues the request, keeps its id and a query filtered by that id, and registers
 * the progress observer and both receivers. Those helpers call back into this task's
 * package-private members. Status, progress and path are read fresh through the query each time.
 * The context is held weakly, so registering and unregistering do nothing once it has been
 * collected.
 */
package app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.apipath.EncodedStrings;
import app.codec.StringDecoder;
import app.bridge.SspConfig;

import com.velderio.ssp.base.tools.LogUtils;
import com.velderio.ssp.base.tools.NetworkUtils;
import com.velderio.ssp.base.tools.PermissionUtils;

import java.lang.ref.WeakReference;

import ssp.sdk.base.core.runtime.SdkContext;

public class DownloadTask {

    private static final String downloadDir = StringDecoder.decode(EncodedStrings.DOWNLOAD_DIR);
    private static final Uri downloadsUri = Uri.parse(StringDecoder.decode(EncodedStrings.DOWNLOADS_CONTENT_URI));
    /**
     * Stays 0 until enqueue succeeds. CompleteReceiver matches broadcasts against it.
     */
    long downloadId;
    DownloadManager downloadManager;
    /**
     * Null until a download is enqueued. Until then the query helpers return "" or -1, or do
     * nothing.
     */
    private DownloadManager.Query query;
    /**
     * Bound to the main looper, so progress callbacks reach the listener on the main thread.
     */
    private final ContentObserver progressObserver = new ProgressObserver(this, new Handler(Looper.getMainLooper()));
    private final BroadcastReceiver completeReceiver = new CompleteReceiver(this);
    private final BroadcastReceiver packageReceiver = new PackageReceiver(this);

    final DownloadInfo info;
    final DownloadListener listener;
    final WeakReference<Context> contextRef;

    public DownloadTask(DownloadInfo info, DownloadListener listener) {
        this(SdkContext.getContext(), info, listener);
    }

    public DownloadTask(Context context, DownloadInfo info, final DownloadListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.info = info;
        this.listener = listener;
    }

    /**
     * Returns the path part of the row's COLUMN_LOCAL_URI. It returns an empty string when there
     * is no query, no row or no local URI yet. The cursor is closed on every path.
     */
    final String getLocalPath() {
        if (null == query) {
            return "";
        }
        Cursor adCursor = downloadManager.query(query);
        try {
            if (adCursor != null && adCursor.moveToFirst()) {
                String localUrl = adCursor.getString(adCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (!TextUtils.isEmpty(localUrl)) {
                    Uri resourceUri = Uri.parse(localUrl);
                    if (null != resourceUri) {
                        return resourceUri.getPath();
                    }
                }
            }
        } finally {
            if (adCursor != null) {
                adCursor.close();
            }
        }
        return "";
    }

    /**
     * 通知进度
     */
    final void notifyProgress() {
        // Sends the ratio of downloaded to total bytes (512 of 2048 gives 0.25) with the raw
        // counts and status. Nothing is sent while the total is unknown or zero, which also avoids
        // dividing by zero.
        if (null == query) {
            return;
        }
        Cursor cursor = downloadManager.query(query);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int downloaded = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (null != listener && total > 0) {
                    listener.onProgress(info.getAdId(), (double) downloaded / total, downloaded, total, status);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取下载情况
     */
    final int getDownloadStatus() {
        // Returns the row's COLUMN_STATUS, or -1 before enqueue or when the row is gone.
        // CompleteReceiver compares it with STATUS_SUCCESSFUL.
        if (null == query) {
            return -1;
        }
        Cursor cursor = downloadManager.query(query);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    private void registerCompleteReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The system sends this action for every finished download, which is why CompleteReceiver
        // filters by downloadId.
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (null != contextRef.get()) {
            contextRef.get().registerReceiver(completeReceiver, intentFilter);
        }
    }

    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, and without a matching data scheme the filter
        // would match none of them.
        intentFilter.addDataScheme("package");
        if (null != contextRef.get()) {
            contextRef.get().registerReceiver(packageReceiver, intentFilter);
        }
    }

    final void unregisterCompleteReceiver() {
        if (null != contextRef.get()) {
            contextRef.get().unregisterReceiver(completeReceiver);
            // The progress observer is removed here as well, so progress reporting stops once
            // completion is handled.
            contextRef.get().getContentResolver().unregisterContentObserver(progressObserver);
        }
    }

    final void unregisterPackageReceiver() {
        if (null != contextRef.get()) {
            contextRef.get().unregisterReceiver(packageReceiver);
        }
    }

    /**
     * Without the storage permission, the request callback starts the download when it receives
     * CODE_STORAGE. With the permission, a config flag that allows mobile-network downloads skips
     * the network check. Otherwise network type 0 shows a toast asking to connect, 1 starts at
     * once, and any other value opens a prompt saying the device is not on Wi-Fi.
     */
    public void checkAndDownload(final Activity activity) {
        if (PermissionUtils.hasPermission(activity, PermissionUtils.CODE_STORAGE)) {
            if (SspConfig.getExtData().isAccessMobileNetDownload()) {
                startDownload();
            } else {
                int netType = NetworkUtils.getNetworkType();
                if (netType == 0) {
                    Toast.makeText(activity, "请连接网络", Toast.LENGTH_LONG).show();
                } else if (netType == 1) {
                    startDownload();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage("当前非wifi状态,是否继续下载");
                    // Yes starts the download. No goes to CreateDialogClickListener, which does
                    // not start it.
                    builder.setPositiveButton("是", new StartDownloadClickListener(this)).setNegativeButton("否", new CreateDialogClickListener(this, builder));
                    builder.show();
                }
            }
        } else {
            PermissionUtils.requestPermission(activity, PermissionUtils.CODE_STORAGE, new PermissionResultCallback(this), "下载app需要sdcard读写权限");
        }
    }

    public void startDownload() {
        // Each guard reports through reportError and returns before anything is enqueued or
        // registered.
        if (null == contextRef.get()) {
            reportError(StringDecoder.decode(EncodedStrings.CONTEXT_NULL));
            return;
        }
        if (!isDownloadManagerEnabled(contextRef.get())) {
            reportError(StringDecoder.decode(EncodedStrings.DOWNLOAD_MANAGER_DISABLED));
            return;
        }
        if (null == info || TextUtils.isEmpty(info.getUrl())) {
            reportError(StringDecoder.decode(EncodedStrings.DOWNLOAD_URL_EMPTY));
            return;
        }
        downloadManager = (DownloadManager) contextRef.get().getSystemService(Context.DOWNLOAD_SERVICE);
        if (null == downloadManager) {
            reportError(StringDecoder.decode(EncodedStrings.DOWNLOAD_SERVICE_NULL));
            return;
        }
        try {
            // The Request constructor rejects URIs that are not http or https. The catch below
            // turns that, or any other failure in this block, into an onError.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.getUrl()));
            request.setTitle(info.getTitle())
                    .setDescription(info.getDescription());
            request.setNotificationVisibility(info.isShowNotification() ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED : DownloadManager.Request.VISIBILITY_HIDDEN);
            // The file is saved under a subfolder of the public Downloads directory, with a
            // time-stamped name from buildFileName.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadDir + "/" + info.buildFileName());

            request.setMimeType(info.getMimeType());
            if (info.isAllowScanning()) {
                request.allowScanningByMediaScanner();
            }
            downloadId = downloadManager.enqueue(request);
            if (null != listener) {
                listener.onStart(info.getAdId());
            }
            // The query has to exist before the observer is registered, because notifyProgress
            // ignores changes while the query is null.
            query = new DownloadManager.Query().setFilterById(downloadId);
            // notifyForDescendants is true, so a change to any download under this URI triggers a
            // query of this download's row.
            contextRef.get().getContentResolver().registerContentObserver(downloadsUri, true, progressObserver);
            if (downloadId > 0) {
                registerCompleteReceiver();
                registerPackageReceiver();
            }
        } catch (Exception e) {
            reportError(e.getMessage());
        }
    }

    /**
     * Logs with code 8 and passes that code and the message to the listener. The ad id is null
     * when info is missing.
     */
    private void reportError(String error) {
        LogUtils.report(8, new Exception(error));
        if (null != listener) {
            listener.onError(null == info ? null : info.getAdId(), 8, error);
        }
    }

    /**
     * True only when the system downloads provider is in none of the three disabled states. Below
     * API 9, or when the lookup throws (for example because the package is absent), it is false.
     */
    public static boolean isDownloadManagerEnabled(Context context) {
        boolean isEnabled = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                if (context.getPackageManager()
                        .getApplicationEnabledSetting("com.android.providers.downloads") != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        && context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads") != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                        && context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads") != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                    isEnabled = true;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return isEnabled;
    }
}
