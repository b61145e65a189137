package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.FrameLayout;

import com.velderio.ssp.base.bean.ShareData;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest extends PageTestBase {
    private static final String LINK = "other://open?id=1";

    @After
    public void resetConfig() {
        SspConfig.setPipeListener(null);
        SspConfig.getSspListenerList().clear();
    }

    /** Installs com.other with a launcher activity that also handles LINK. */
    private void installOther() {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other";
        pm.installPackage(info);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.other";
        ri.activityInfo.name = "com.other.Main";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)), ri);
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.other"), ri);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void isInstallTellsWhetherAnAppHandlesIt() {
        assertFalse(bridge.isInstallByDp(LINK));
        assertFalse(bridge.isInstallByPckName("com.other"));
        installOther();
        assertTrue(bridge.isInstallByDp(LINK));
        assertTrue(bridge.isInstallByPckName("com.other"));
    }

    @Test
    public void openAppStartsItAndTellsThePage() throws Exception {
        bridge.openAppByDeepLink(LINK);
        assertEquals("openAppByDeepLink(false)", lastJs());
        bridge.openAppByPkgName("com.other");
        assertEquals("openAppByPkgName(false)", lastJs());
        assertNull(started());

        installOther();
        bridge.openAppByDeepLink(LINK);
        assertEquals("openAppByDeepLink(true)", lastJs());
        assertEquals(Uri.parse(LINK), started().getData());
        bridge.openAppByPkgName("com.other");
        assertEquals("openAppByPkgName(true)", lastJs());
        assertEquals("com.other", started().getComponent().getPackageName());

        bridge.openAppByDeepLink("");
        assertEquals("openAppByDeepLink(false)", lastJs());
        bridge.openAppByPkgName("");
        assertEquals("openAppByPkgName(false)", lastJs());
        assertNull(started());

        // the page's own thread answers through the main thread
        Thread jsThread = new Thread(() -> bridge.openAppByDeepLink(""));
        jsThread.start();
        jsThread.join();
        assertEquals("javascript:openAppByPkgName(false)", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals("openAppByDeepLink(false)", lastJs());
    }

    @Test
    public void captureDeepLinkOpensItAndPlaysTheNotificationSound() {
        DataSource sound = DataSource.toDataSource(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(100, 0));
        // a Ringtone plays only when its stream (STREAM_RING by default) is audible
        activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));

        bridge.captureDeepLink(LINK, true);
        assertEquals("captureDeepLink(false)", lastJs());
        installOther();
        bridge.captureDeepLink(LINK);
        assertEquals("captureDeepLink(true)", lastJs());
        assertEquals(Uri.parse(LINK), started().getData());
        assertTrue(players.isEmpty());

        bridge.captureDeepLink(LINK, true);
        assertEquals(Uri.parse(LINK), started().getData());
        assertEquals(sound, players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void startActivityPutsJsonIntoExtrasAndReportsUnknownClass() {
        bridge.startActivity(SspWebActivity.class.getName(), "{\"url\":\"https://x.test\",\"n\":2}");
        Intent intent = started();
        assertEquals(SspWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://x.test", intent.getStringExtra("url"));
        assertEquals("2", intent.getStringExtra("n"));

        bridge.startActivity("com.nowhere.Missing");
        assertNull(started());
        assertTrue(ShadowLog.getLogsForTag("SSP").stream().anyMatch(l -> l.msg.contains("com.nowhere.Missing")));
    }

    @Test
    public void pipeReachesTheHostListener() {
        bridge.pipe("login", "{}");
        List<String> got = new ArrayList<>();
        SspConfig.setPipeListener((action, data) -> got.add(action + ":" + data));
        bridge.pipe("login", "{\"a\":1}");
        bridge.pipe("", "x");
        assertEquals(List.of("login:{\"a\":1}"), got);
    }

    @Test
    public void shareHandsShareDataToEveryListener() {
        List<ShareData> got = new ArrayList<>();
        SspConfig.addSspListener(got::add);
        SspConfig.addSspListener(got::add);
        bridge.share("{\"title\":\"T\",\"content\":\"C\",\"url\":\"https://s.test\",\"imageUrl\":\"https://s.test/i.png\"}");
        assertEquals(2, got.size());
        ShareData d = got.get(1);
        assertEquals("T|C|https://s.test|https://s.test/i.png",
                d.getTitle() + "|" + d.getContent() + "|" + d.getUrl() + "|" + d.getImageUrl());
    }

    @Test
    public void requestAdAddsTheAdToTheContentFrame() {
        FrameLayout frame = bridge.getContentFrame();
        bridge.requestAd(1, "{\"slot\":\"banner\"}");
        assertEquals("requestAd(true)", lastJs());
        assertEquals(2, frame.getChildCount());
        bridge.requestAd(1, "not json");
        assertEquals("requestAd(false)", lastJs());
        assertEquals(2, frame.getChildCount());
    }
}
