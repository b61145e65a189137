/*
 * Reports the first install or replacement of the expected package to the listener, then
 * unregisters itself, so it fires at most once per registration.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 监听下载应用安装
 */
class PackageReceiver extends BroadcastReceiver {
    final DownloadTask task;

    PackageReceiver(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The package name is the scheme-specific part of the broadcast's package: URI, or empty
        // when the intent has no data.
        String packageName = intent.getData() == null ? "" : intent.getData().getSchemeSpecificPart();
        boolean replacing = false;
        if (null != intent.getExtras()) {
            replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        }
        // An empty expected name accepts any package. A broadcast for another package is ignored,
        // and the receiver stays registered.
        if (!TextUtils.isEmpty(task.info.getPackageName()) &&
                !task.info.getPackageName().equals(packageName)) {
            return;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ||
                Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {

        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {

        }
        if (null != task.listener) {
            task.listener.onPackageChanged(task.info.getAdId(), packageName);
        }
        task.unregisterPackageReceiver();
    }
}
