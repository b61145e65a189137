package app.bridge;

/**
 * The bridge of the page that is open now.
 */
class BridgeHolder {

    /**
     * Static, so it outlives the page. SspWebActivity clears it only while it still holds that
     * page's own bridge.
     */
    private static JsBridge bridge;

    static JsBridge getBridge() {
        return bridge;
    }

    static void setBridge(JsBridge bridge) {
        BridgeHolder.bridge = bridge;
    }
}
