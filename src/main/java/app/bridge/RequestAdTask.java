package app.bridge;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.AdNetwork;

class RequestAdTask implements Runnable {
    final JsBridge bridge;
    final int type;
    final String json;

    RequestAdTask(JsBridge bridge, int type, String json) {
        this.bridge = bridge;
        this.type = type;
        this.json = json;
    }

    @Override
    public void run() {
        FrameLayout frame = bridge.getContentFrame();
        // Without a content frame no ad is requested, and the page still gets requestAd(false).
        View adView = frame == null ? null : AdNetwork.requestAd(bridge.getContext(), type, json);
        if (adView != null) {
            // Full width and pinned to the bottom of the frame, drawn over the page content.
            frame.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        bridge.excJs("requestAd(" + (adView != null) + ")");
    }
}
