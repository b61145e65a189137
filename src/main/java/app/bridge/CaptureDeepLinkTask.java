package app.bridge;

import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Plays the notification sound only when wakeupAppByDeepLink returns true and playVoice is set.
 * Either way, the page then gets captureDeepLink(true|false).
 */
class CaptureDeepLinkTask implements Runnable {
    final JsBridge bridge;
    final boolean playVoice;
    final String deepLink;

    CaptureDeepLinkTask(JsBridge bridge, boolean playVoice, String deepLink) {
        this.bridge = bridge;
        this.playVoice = playVoice;
        this.deepLink = deepLink;
    }

    @Override
    public void run() {
        boolean isSuccess = bridge.wakeupAppByDeepLink(deepLink);
        if (isSuccess && playVoice) {
            Ringtone ringtone = RingtoneManager.getRingtone(bridge.getContext(),
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // getRingtone can return null, for example when no notification sound can be resolved.
            if (ringtone != null) {
                ringtone.play();
            }
        }
        bridge.excJs("captureDeepLink(" + isSuccess + ")");
    }
}
