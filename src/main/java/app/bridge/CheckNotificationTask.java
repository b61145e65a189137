package app.bridge;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.velderio.ssp.R;
import com.velderio.ssp.base.tools.DataUtils;

import app.dialog.ConfirmDialog;

/**
 * Shows the page's notification at once when notifications are allowed. Otherwise it asks the
 * user, and on confirm opens the notification settings; this notification is not shown in that
 * case.
 */
class CheckNotificationTask implements Runnable, ConfirmDialog.ClickListener {
    final JsBridge bridge;
    final String jsonStr;

    CheckNotificationTask(JsBridge bridge, String jsonStr) {
        this.bridge = bridge;
        this.jsonStr = jsonStr;
    }

    @Override
    public void run() {
        Context context = bridge.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // areNotificationsEnabled exists only from API 24, so below that notifications count as
        // allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || manager.areNotificationsEnabled()) {
            new ShowNotificationTask(bridge, DataUtils.parseNotification(jsonStr)).run();
        } else {
            bridge.showConfirmDialog(context.getString(R.string.ssp_notification_title),
                    context.getString(R.string.ssp_notification_tips), this);
        }
    }

    /**
     * Confirm opens the app's notification settings.
     */
    @Override
    public void click(boolean confirm) {
        if (!confirm || !bridge.checkContext()) {
            return;
        }
        Context context = bridge.getContext();
        Intent intent;
        // The per-app notification settings screen exists from API 26; older versions get the app
        // details screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }
}
