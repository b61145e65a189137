package app.bridge;

class WebViewCacheCleanTask implements Runnable {
    final JsBridge bridge;

    WebViewCacheCleanTask(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        // true also deletes the disk cache files. The cache is shared by all of the app's
        // WebViews.
        bridge.webView.clearCache(true);
    }
}
