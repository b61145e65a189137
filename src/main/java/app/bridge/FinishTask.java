package app.bridge;

import android.app.Activity;

class FinishTask implements Runnable {
    final JsBridge bridge;

    FinishTask(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        // The context is held weakly. If the Activity has been collected, nothing is finished.
        if (bridge.checkContext()) {
            ((Activity) bridge.getContext()).finish();
        }
    }
}
