package app.bridge;

import android.widget.Toast;

class ShowToastTask implements Runnable {
    final JsBridge bridge;
    final String msg;
    final boolean longDurTime;

    ShowToastTask(JsBridge bridge, String msg, boolean longDurTime) {
        this.bridge = bridge;
        this.msg = msg;
        this.longDurTime = longDurTime;
    }

    @Override
    public void run() {
        // Once the context is gone, the message is dropped silently.
        if (bridge.checkContext()) {
            Toast.makeText(bridge.getContext(), msg, longDurTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
