package app.bridge;

import android.webkit.WebStorage;

class LocalStorageCleanTask implements Runnable {
    final JsBridge bridge;

    LocalStorageCleanTask(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        // Deletes Web Storage for every origin, not just the current page.
        WebStorage.getInstance().deleteAllData();
    }
}
