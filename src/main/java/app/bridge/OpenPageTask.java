package app.bridge;

import android.content.Intent;

/**
 * Opens a new SspWebActivity. The extra keys must match the ones SspWebActivity reads in onCreate.
 */
class OpenPageTask implements Runnable {
    final JsBridge bridge;
    final int backMethod;
    final String url;
    final String title;
    final String jsonStr;
    final boolean showTitle;
    final boolean showBack;
    final boolean showMenu;

    OpenPageTask(JsBridge bridge, int backMethod, String url, String title, String jsonStr, boolean showTitle,
                 boolean showBack, boolean showMenu) {
        this.bridge = bridge;
        this.backMethod = backMethod;
        this.url = url;
        this.title = title;
        this.jsonStr = jsonStr;
        this.showTitle = showTitle;
        this.showBack = showBack;
        this.showMenu = showMenu;
    }

    @Override
    public void run() {
        // When the context is gone, nothing opens and nobody is told.
        if (!bridge.checkContext()) {
            return;
        }
        Intent intent = new Intent(bridge.getContext(), SspWebActivity.class);
        // 0 lets back walk the page history first; any other value closes the page at once.
        intent.putExtra(SspWebActivity.EXTRA_BACK_METHOD, backMethod);
        intent.putExtra(SspWebActivity.EXTRA_URL, url);
        intent.putExtra(SspWebActivity.EXTRA_TITLE, title);
        intent.putExtra(SspWebActivity.EXTRA_OTHER_DATA, jsonStr);
        intent.putExtra(SspWebActivity.EXTRA_SHOW_TITLE, showTitle);
        intent.putExtra(SspWebActivity.EXTRA_SHOW_BACK, showBack);
        intent.putExtra(SspWebActivity.EXTRA_SHOW_MENU, showMenu);
        bridge.getContext().startActivity(intent);
    }
}
