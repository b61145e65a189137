package app.bridge;

import android.webkit.CookieManager;

class CookieCleanTask implements Runnable {
    final JsBridge bridge;

    CookieCleanTask(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        // The null callback means removal runs asynchronously and nothing is told when it ends.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
