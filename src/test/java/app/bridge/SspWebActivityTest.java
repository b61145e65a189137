package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SspWebActivityTest extends PageTestBase {

    @Test
    public void startsThePageWithItsBridge() {
        assertEquals("https://page.test/index.html", shadowOf(webView).getLastLoadedUrl());
        // The holder must keep the very bridge the WebView uses, not a copy.
        assertSame(bridge, BridgeHolder.getBridge());
        assertEquals("Page", activity.getActionBar().getTitle());
        // The bridge's content frame is the WebView's parent.
        assertSame(webView.getParent(), bridge.getContentFrame());
    }
}
