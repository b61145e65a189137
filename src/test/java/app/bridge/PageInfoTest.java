package app.bridge;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.velderio.ssp.base.bean.DeviceIdBean;
import com.velderio.ssp.base.tools.AppInfoUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import ssp.sdk.base.core.runtime.SdkContext;

@RunWith(RobolectricTestRunner.class)
public class PageInfoTest extends PageTestBase {

    @Test
    public void appAndSdk() throws Exception {
        PackageInfo p = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.velderio.ssp");
        p.versionCode = 25;
        p.versionName = "2.5";
        // Clears the cached channel so that getAppChannelId reads the value stored on the next
        // line; a channel cached earlier would win over it.
        ReflectionHelpers.setStaticField(AppInfoUtils.class, "cachedChannel", null);
        AppInfoUtils.setEncodedId("{\"appBeans\":[{\"key\":\"CHANNEL_KEY\",\"value\":\"ch-7\"}]}");
        // Values are joined with no separators, so the expected string is SSP, the package, 25,
        // 2.5, ch-7, then the SDK version, SDK version code and API version.
        String v = bridge.getAppName() + bridge.getPackageName() + bridge.getVersionCode() + bridge.getVersionName()
                + bridge.getAppChannelId() + bridge.getSdkVersion() + bridge.getSdkVersionCode() + bridge.getApiVersion();
        assertEquals("SSPcom.velderio.ssp252.5ch-74.3.74372.9.1", v);
        JSONObject o = new JSONObject(bridge.getAppInfo());
        // mediaId is the "media-1" that PageTestBase passes to SdkContext.init.
        assertEquals("SSPcom.velderio.ssp252.5ch-7media-1", o.getString("appName") + o.getString("packageName")
                + o.getInt("versionCode") + o.getString("versionName") + o.getString("channel") + o.getString("mediaId"));
    }

    @Test
    public void device() throws Exception {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setImei("imei-1");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
        SdkContext.setOaId("oa-1");
        ShadowBuild.setVersionRelease("15.1");
        String id = bridge.getDevId();
        // The device id must stay the same across calls.
        assertEquals(id, bridge.getDevId());
        // When an OAID is set, the device id is its md5.
        assertEquals(AppInfoUtils.md5("oa-1"), id);
        String v = bridge.getAndroidId() + bridge.getIMEI() + bridge.getOAID() + bridge.getOsVersion() + bridge.getAndroidVersionCode() + bridge.getStatusBarHeight();
        // The tail "3524" is the API level 35 followed by a status bar height of 24; the JSON
        // below ends in the same 35.
        assertEquals("aid-1imei-1oa-115.13524", v);
        JSONObject o = new JSONObject(bridge.getDevInfo());
        assertEquals(id + "aid-1imei-1oa-115.135", o.getString("deviceId") + o.getString("androidId") + o.getString("imei")
                + o.getString("oaid") + o.getString("osVersion") + o.getInt("apiLevel"));
    }

    @Test
    public void hostData() {
        SspConfig.setUid("u");
        SspConfig.setTuid("t");
        SspConfig.setNick("n");
        SspConfig.setCustomData("c");
        ExtData ext = new ExtData();
        ext.setExtDataJsonStr("{}");
        SspConfig.setExtData(ext);
        assertEquals("utncmedia-1{}", bridge.getUid() + bridge.getTuid() + bridge.getNick() + bridge.getCustomData() + bridge.getMediaId() + bridge.getExtData());
    }

    @Test
    public void checkPermission() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertTrue(bridge.checkPermission(CAMERA));
        assertFalse(bridge.checkPermission(RECORD_AUDIO));
    }

    @Test
    public void devIdRestoredFromFileAndTamperedReplaced() {
        // Storage permissions let the id outlive the cleared preferences below.
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        SdkContext.setOaId("oa-1");
        String id = bridge.getDevId();
        // A new OAID would give a new md5, so an unchanged id proves it was restored, not
        // recomputed.
        SdkContext.setOaId("oa-2");
        activity.getSharedPreferences("PREF_FILE_NAME", 0).edit().clear().commit();
        assertEquals(id, bridge.getDevId());
        // Restoring also writes the id back into the stored config.
        assertEquals(id, AppInfoUtils.getConfig().getDeviceId());
        DeviceIdBean b = AppInfoUtils.getConfig();
        b.setDeviceId("forged");
        AppInfoUtils.setConfig(b);
        // A config whose deviceId was edited is not accepted, and the id is recomputed from the
        // current OAID.
        assertEquals(AppInfoUtils.md5("oa-2"), bridge.getDevId());
    }
}
