package app.bridge;

class OpenDeepLinkTask implements Runnable {
    final JsBridge bridge;
    final String deepLink;

    OpenDeepLinkTask(JsBridge bridge, String deepLink) {
        this.bridge = bridge;
        this.deepLink = deepLink;
    }

    @Override
    public void run() {
        boolean isSuccess = bridge.wakeupAppByDeepLink(deepLink);
        // The boolean is written into the script, giving openAppByDeepLink(true) or
        // openAppByDeepLink(false).
        bridge.excJs("openAppByDeepLink(" + isSuccess + ")");
    }
}
