package app.bridge;

class SetCacheModeTask implements Runnable {
    final JsBridge bridge;
    final int cacheMode;

    SetCacheModeTask(JsBridge bridge, int cacheMode) {
        this.bridge = bridge;
        this.cacheMode = cacheMode;
    }

    @Override
    public void run() {
        // Takes a WebSettings LOAD_ constant and applies to later loads only.
        bridge.webView.getSettings().setCacheMode(cacheMode);
    }
}
