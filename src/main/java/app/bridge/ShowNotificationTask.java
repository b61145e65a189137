package app.bridge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.velderio.ssp.R;

import app.notification.NotificationData;

class ShowNotificationTask implements Runnable {
    private static final String CHANNEL_ID = "ssp_notification";
    final JsBridge bridge;
    final NotificationData data;

    ShowNotificationTask(JsBridge bridge, NotificationData data) {
        this.bridge = bridge;
        this.data = data;
    }

    @Override
    public void run() {
        // data is null when the page's JSON failed to parse, so nothing is shown.
        if (data == null || !bridge.checkContext()) {
            return;
        }
        Context context = bridge.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from API 26. Creating an existing channel again does not
            // duplicate it, so doing this on every call is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.ssp_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(data.getTitle())
                .setContentText(data.getContent())
                .setAutoCancel(true);
        // The truncated time serves as the id, so each notification gets its own slot rather than
        // replacing the last. Two posted in the same millisecond share one slot.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
