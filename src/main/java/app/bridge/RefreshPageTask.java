package app.bridge;

class RefreshPageTask implements Runnable {
    final JsBridge bridge;

    RefreshPageTask(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        // Reloads the bridge's WebView under the current cache mode.
        bridge.webView.reload();
    }
}
