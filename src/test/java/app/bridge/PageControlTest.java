package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.Menu;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toolbar;
import android.widget.Toast;

import com.velderio.ssp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PageControlTest extends PageTestBase {

    @Test
    public void controlsAndCleansThePage() {
        CookieManager.getInstance().setCookie("https://page.test", "a=1");
        bridge.refreshPage();
        bridge.setWebViewCacheMode(WebSettings.LOAD_NO_CACHE);
        bridge.cleanCookie();
        bridge.cleanLocalStorage();
        bridge.cleanWebViewCache();
        bridge.finish();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
        assertFalse(CookieManager.getInstance().hasCookies());
        assertTrue(shadowOf(webView).didClearCacheIncludeDiskFiles());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensNewPagesThatShowWhatWasPassed() {
        bridge.openPage("u1");
        bridge.openPage("u2", "T2");
        bridge.openPage("u3", "T3", "{}");
        bridge.openPage("u4", "T4", "{}", true);
        bridge.openPage(1, "u5", "T5", "{\"a\":1}", false, false, false);
        // per page: url title otherData | title shown, back (4), menu refresh, goBack, closed by back
        String got = "";
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(SspWebActivity.class.getName(), i.getComponent().getClassName());
            SspWebActivity p = open(i);
            ActionBar bar = p.getActionBar();
            Toolbar t = p.findViewById(p.getResources().getIdentifier("action_bar", "id", "android"));
            ShadowWebView w = shadowOf((WebView) p.findViewById(R.id.ssp_web_view));
            t.getMenu().performIdentifierAction(Menu.FIRST, 0);
            w.pushEntryToHistory("a");
            w.pushEntryToHistory("b");
            shadowOf(p).clickMenuItem(android.R.id.home);
            got += w.getLastLoadedUrl() + i.getStringExtra("title") + i.getStringExtra("otherData") + "|" + bar.getTitle()
                    + (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) + w.getReloadInvocations()
                    + w.getGoBackInvocations() + p.isFinishing() + " ";
        }
        assertEquals("u5T5{\"a\":1}|null000true u4T4{}|T4411false u3T3{}|null411false u2T2|null411false u1|null411false ", got);
    }

    @Test
    public void showsToasts() {
        bridge.showToast("");
        assertEquals(0, ShadowToast.shownToastCount());
        bridge.showToast("short");
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        bridge.showToast("long", true);
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void showsAndHidesLoadingAndLogs() {
        bridge.showLoading(true, "Wait");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Wait", ((TextView) d.findViewById(R.id.ssp_tips)).getText().toString());
        bridge.showLoading(false, "");
        assertFalse(d.isShowing());
        bridge.log("hello");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SSP");
        assertEquals("hello", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void confirmDialogTellsTheClickAndCloses() {
        List<Boolean> clicks = new ArrayList<>();
        for (int id : new int[]{R.id.confirm, R.id.cancel, 0}) {
            bridge.showConfirmDialog("T", "M", clicks::add);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("T" + "M" + activity.getString(R.string.ssp_cancel) + activity.getString(R.string.ssp_confirm),
                    text(d, R.id.ssp_title) + text(d, R.id.desc) + text(d, R.id.cancel) + text(d, R.id.confirm));
            if (id == 0) {
                bridge.hideConfirmDialog();
            } else {
                d.findViewById(id).performClick();
            }
            assertFalse(d.isShowing());
        }
        assertEquals(List.of(true, false), clicks);
    }

    @Test
    public void postsNotificationsOrAsksToTurnThemOn() {
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        bridge.showNotification("{\"title\":\"T\",\"content\":\"C\"}");
        assertEquals("TC", posted(nm));
        bridge.checkAndShowNotification("{\"title\":\"U\",\"content\":\"D\"}");
        bridge.showNotification("bad");
        bridge.checkAndShowNotification("bad");
        assertEquals("UD", posted(nm));
        shadowOf(nm).setNotificationsEnabled(false);
        bridge.checkAndShowNotification("{\"title\":\"U\",\"content\":\"D\"}");
        assertEquals("", posted(nm));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ssp_notification_title), text(d, R.id.ssp_title));
        d.findViewById(R.id.confirm).performClick();
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals(activity.getPackageName(), i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String posted(NotificationManager nm) {
        String s = "";
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            s += n.extras.getString(Notification.EXTRA_TITLE) + n.extras.getString(Notification.EXTRA_TEXT);
        }
        nm.cancelAll();
        return s;
    }
}
