package app.download;

import static android.app.DownloadManager.Request.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.*;
import android.os.*;

import app.bridge.PageTestBase;
import app.bridge.SspConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends PageTestBase {
    /**
     * DL is the system downloads provider; setUp installs it, and reportsErrors disables it.
     */
    static final String APK = "application/vnd.android.package-archive", DL = "com.android.providers.downloads";
    final List<String> log = new ArrayList<>();
    DownloadManager dm;

    @Before
    public void setUp() {
        PackageInfo p = new PackageInfo();
        p.packageName = DL;
        shadowOf(activity.getPackageManager()).installPackage(p);
        dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * A negative type leaves no active network.
     */
    void net(int type) {
        shadowOf((ConnectivityManager) activity.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    ShadowDownloadManager.ShadowRequest request(long id) {
        return shadowOf(shadowOf(dm).getRequest(id));
    }

    DownloadTask task(String url) {
        DownloadInfo info = new DownloadInfo();
        info.setAdId("ad");
        info.setUrl(url);
        info.setPackageName("com.game");
        info.setMimeType(APK);
        info.setAutoInstall(true);
        return new DownloadTask(activity, info, new DownloadListenerAdapter() {
            public void onError(String id, int code, String e) { log.add(id + code + e); }
            public void onFinishWithPath(String id, String path) { log.add(path); }
            public void onPackageChanged(String id, String pkg) { log.add(id + pkg); }
        });
    }

    @Test
    public void bridgeEnqueuesTheRequest() {
        // Malformed JSON enqueues nothing; the count below stays 1.
        bridge.download("{bad");
        net(ConnectivityManager.TYPE_WIFI);
        // Single quotes and unquoted keys are accepted here.
        bridge.download("{url:'https://d.test/a',title:'T',description:'D',mimeType:'" + APK + "'}");
        assertEquals(1, shadowOf(dm).getRequestCount());
        ShadowDownloadManager.ShadowRequest r = request(0);
        assertEquals("https://d.test/a T D " + APK, r.getUri() + " " + r.getTitle() + " " + r.getDescription() + " " + r.getMimeType());
        // A visible download notifies on completion, while a silent one below is hidden.
        assertEquals(VISIBILITY_VISIBLE_NOTIFY_COMPLETED, r.getNotificationVisibility());
        assertTrue(r.getDestination().getPath().endsWith(".apk"));
        net(ConnectivityManager.TYPE_MOBILE);
        // With this flag set, a mobile download goes ahead without the confirm dialog.
        SspConfig.getExtData().setAccessMobileNetDownload(true);
        bridge.downloadSilent("https://d.test/b");
        SspConfig.getExtData().setAccessMobileNetDownload(false);
        assertEquals(VISIBILITY_HIDDEN, request(1).getNotificationVisibility());
    }

    @Test
    public void asksBeforeAMobileDownload() {
        net(-1);
        // With no network, only a toast is shown and nothing is enqueued.
        bridge.downloadSilent("https://d.test/b");
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        net(ConnectivityManager.TYPE_MOBILE);
        bridge.downloadSilent("https://d.test/b");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("当前非wifi状态,是否继续下载", shadowOf(dialog).getMessage());
        // Nothing is enqueued until the user confirms.
        assertEquals(0, shadowOf(dm).getRequestCount());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void completionStartsTheInstaller() throws Exception {
        // Robolectric's first id is 0; a device's is 1, and the task listens only for ids > 0.
        dm.enqueue(new DownloadManager.Request(Uri.parse("https://d.test/0")));
        DownloadTask task = task("https://d.test/a");
        task.startDownload();
        // The test writes the downloaded file itself at the destination the task chose.
        File file = new File(request(task.downloadId).getDestination().getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1});
        request(task.downloadId).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Robolectric keeps public dirs outside the storage root; a device has them inside it.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // An activity for content-scheme APKs, so that the install intent resolves.
        ComponentName installer = new ComponentName("com.installer", "Install");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("content");
        filter.addDataType(APK);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installer, filter);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, task.downloadId));
        // A package other than the task's gives no callback; only com.game is logged below.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other")));
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.game")));
        shadowOf(Looper.getMainLooper()).idle();
        // Order matters: completion reports the path before the package callback.
        assertEquals(Arrays.asList(file.getPath(), "adcom.game"), log);
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The file goes out through the SSPFileProvider authority under ssp_download/DOWNLOAD_DIR,
        // not as a file path.
        assertEquals("content://com.velderio.ssp.SSPFileProvider/ssp_download/DOWNLOAD_DIR/" + file.getName(), install.getData().toString());
        assertEquals(APK, install.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void reportsErrors() {
        task("").startDownload();
        // 3 is COMPONENT_ENABLED_STATE_DISABLED_USER.
        activity.getPackageManager().setApplicationEnabledSetting(DL, 3, 0);
        task("https://d.test/a").startDownload();
        // Each entry is the ad id, code 8, then the message; both failures share code 8.
        assertEquals(Arrays.asList("ad8DOWNLOAD_URL_EMPTY", "ad8DOWNLOAD_MANAGER_DISABLED"), log);
        assertEquals(0, shadowOf(dm).getRequestCount());
    }

    @Test
    public void storagePermissionIsAskedBelowApi29() {
        // Forces the pre-Android 10 path, where storage access must be requested first.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        net(ConnectivityManager.TYPE_WIFI);
        bridge.downloadSilent("https://d.test/b");
        assertEquals("下载app需要sdcard读写权限", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, shadowOf(dm).getRequestCount());
        shadowOf(activity.getApplication()).grantPermissions(ask.requestedPermissions);
        // Both permissions are granted in the shadow and reported as 0, PERMISSION_GRANTED; only
        // then is the waiting download enqueued.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{0, 0});
        assertEquals(1, shadowOf(dm).getRequestCount());
    }
}
