package app.bridge;

import com.velderio.ssp.base.bean.ShareData;

class ShareTask implements Runnable {
    final JsBridge bridge;
    final ShareData data;

    ShareTask(JsBridge bridge, ShareData data) {
        this.bridge = bridge;
        this.data = data;
    }

    @Override
    public void run() {
        // Every registered listener gets the same ShareData. With none registered, a share does
        // nothing.
        for (SspListener listener : SspConfig.getSspListenerList()) {
            listener.onShare(data);
        }
    }
}
