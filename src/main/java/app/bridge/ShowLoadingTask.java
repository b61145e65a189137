package app.bridge;

class ShowLoadingTask implements Runnable {
    final JsBridge bridge;
    final boolean isShow;
    final String loadText;

    ShowLoadingTask(JsBridge bridge, boolean isShow, String loadText) {
        this.bridge = bridge;
        this.isShow = isShow;
        this.loadText = loadText;
    }

    @Override
    public void run() {
        // loadText matters only when showing; hiding ignores it.
        if (isShow) {
            bridge.showLoadingDialog(loadText);
        } else {
            bridge.hideLoadingDialog();
        }
    }
}
