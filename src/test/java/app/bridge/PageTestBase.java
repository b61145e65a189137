package app.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.velderio.ssp.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ssp.sdk.base.core.runtime.SdkContext;

/**
 * Starts the SDK as a host does: SdkContext.init, then SspWebActivity on a page.
 */
public abstract class PageTestBase {
    protected SspWebActivity activity;
    protected WebView webView;
    protected JsBridge bridge;

    @Before
    public void startPage() {
        // Init must come before the activity starts; "media-1" is the media id the tests expect
        // back.
        SdkContext.init(RuntimeEnvironment.getApplication(), "media-1");
        activity = open(new Intent().putExtra(SspWebActivity.EXTRA_URL, "https://page.test/index.html")
                .putExtra(SspWebActivity.EXTRA_TITLE, "Page"));
        webView = activity.findViewById(R.id.ssp_web_view);
        // The same object the page reaches through JS_INTERFACE_NAME, so tests call exactly what
        // the page would.
        bridge = (JsBridge) shadowOf(webView).getJavascriptInterface(SspWebActivity.JS_INTERFACE_NAME);
    }

    protected static SspWebActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), SspWebActivity.class);
        ActivityController<SspWebActivity> controller = Robolectric.buildActivity(SspWebActivity.class, intent);
        return controller.setup().get();
    }

    /** What the bridge last sent to the page, without the "javascript:" prefix. */
    protected String lastJs() {
        // Runs posted work first, so a script queued on the main looper has been evaluated.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Null when nothing has been evaluated yet.
        return js == null ? null : js.substring("javascript:".length());
    }
}
