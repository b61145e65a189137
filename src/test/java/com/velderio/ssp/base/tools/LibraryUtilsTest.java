package com.velderio.ssp.base.tools;

import static com.velderio.ssp.base.tools.AppInfoUtils.*;
import static com.velderio.ssp.base.tools.DeviceUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.velderio.ssp.base.bean.DeviceIdBean;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import ssp.sdk.base.core.runtime.SdkContext;
import ssp.sdk.base.core.util.StringCodec;

@RunWith(RobolectricTestRunner.class)
public class LibraryUtilsTest {
    Application app = RuntimeEnvironment.getApplication();
    ShadowPackageManager pm = shadowOf(app.getPackageManager());

    @Before
    public void init() {
        SdkContext.init(app, "m1");
    }

    @Test
    public void crashIsLoggedReportedAndHandedOn() {
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] got = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> got[0] = e);
        try {
            // Init again so the SDK handler wraps the test's handler and hands the crash on to it.
            SdkContext.init(app, "m1");
            Throwable e = new RuntimeException(new IllegalStateException("inner"));
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("w9"), e);
            assertSame(e, got[0]);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SSP");
            // The first SSP log line describes the crashing thread.
            assertTrue(logs.get(0).msg.startsWith("thread info:id=") && logs.get(0).msg.contains("name=w9"));
            String r = logs.get(logs.size() - 1).msg;
            // The last line is the report: it starts with the device id and carries the thread
            // name and the full cause chain.
            assertTrue(r.startsWith("report -999: {\"deviceId\":\"" + getDeviceId()) && r.contains("name=w9")
                    && r.contains("Caused by: java.lang.IllegalStateException: inner\n"));
        } finally {
            // Restores the handler so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void storedSettings() {
        ShadowWebSettings.setDefaultUserAgent("ua1");
        assertEquals("ua1", getUserAgent());
        ShadowWebSettings.setDefaultUserAgent("ua2");
        // The user agent is cached at first read, so a changed default is not seen.
        assertEquals("ua1", getUserAgent());

        ReflectionHelpers.setStaticField(AppInfoUtils.class, "cachedChannel", null);
        // With no stored beans, the channel is empty and the switch counts as off.
        assertEquals("", getChannel());
        assertTrue(isSwitchOff());
        String beans = "{\"appBeans\":[{\"key\":\"CHANNEL_KEY\",\"value\":\"c1\"},{\"key\":\"SWITCH_KEY\",\"value\":\"1\"},"
                + "{\"key\":\"DEFAULT_APP_KEY\",\"value\":\"d\"},{\"key\":\"SWITCH_KEY\",\"value\":\"0\"}]}";
        setEncodedId(beans);
        // The beans are stored encoded under ENCODED_ID_KEY, and getEncodedId gives the plain text
        // back.
        assertEquals(StringCodec.encode(beans), app.getSharedPreferences("PREF_FILE_NAME", 0).getString("ENCODED_ID_KEY", ""));
        assertEquals(beans, getEncodedId());
        assertEquals("c1", getChannel());
        // SWITCH_KEY appears twice ("1", then "0"); the first match wins, so the switch is on.
        assertFalse(isSwitchOff());
        assertEquals("d", getDefaultAppBean().getValue());
        assertNull(findAppBean("x"));
        assertNull(findAppBean(""));
        setEncodedId(beans.replace("c1", "c2").replace("\"1\"", "\"0\""));
        // The channel stays cached as c1, but the switch is read again and is now off.
        assertEquals("c1", getChannel());
        assertTrue(isSwitchOff());

        DeviceIdBean b = new DeviceIdBean();
        b.setDeviceId("d1");
        b.setUuid("u");
        b.setSignature("s");
        setConfig(b);
        // The round trip is compared field by field through JSON.
        assertEquals(DataUtils.toJson(b), DataUtils.toJson(getConfig()));
        app.getSharedPreferences("PREF_FILE_NAME", 0).edit().putString("CONFIG_KEY", "%%").commit();
        // Stored text that cannot be read gives null rather than an exception.
        assertNull(getConfig());

        // A key never set reads as 1.
        assertEquals(1, getIntValue("k"));
        setIntValue("k", 5);
        assertEquals(5, getIntValue("k"));
        assertTrue(isPrivacyAccepted());
        setStoredSetting("s");
        setStoredSetting("");
        // An empty value does not overwrite the stored one.
        assertEquals("s", getStoredSetting());
    }

    @Test
    public void md5AndJsonItems() {
        // Lowercase hex, 32 characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5("abc"));
        assertEquals("", md5("") + md5(null));
        // True when any array item occurs inside the text: "x" is in "xyz".
        assertTrue(containsAnyJsonItem("[\"ab\",\"x\"]", "xyz"));
        // A malformed or empty array gives false, not an exception.
        assertFalse(containsAnyJsonItem("[\"q\"]", "xyz") || containsAnyJsonItem("[", "xyz") || containsAnyJsonItem("", "xyz"));
    }

    @Test
    public void packagesLinksAndDownloads() {
        assertTrue(isPackageInstalled("com.velderio.ssp"));
        assertFalse(isPackageInstalled("no.such") || isPackageInstalled(""));
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("demo://a")), new ResolveInfo());
        assertTrue(isInstalledByDeepLink("demo://a"));
        assertFalse(isInstalledByDeepLink("demo://b") || isInstalledByDeepLink(null));

        // An id of -1 gives no file.
        assertNull(getDownloadedApkFile(-1, app.getSystemService(DownloadManager.class)));
    }

    @Test
    public void deviceChecks() {
        Settings.Secure.putInt(app.getContentResolver(), "adb_enabled", 1);
        assertTrue(isAdbEnabled());
        Settings.Secure.putInt(app.getContentResolver(), "adb_enabled", 0);
        assertFalse(isAdbEnabled());

        // Baseline: plain Build values and a tel: dialer, and isEmulator is false; each step below
        // then changes one signal.
        for (String s : new String[]{"PRODUCT", "MANUFACTURER", "BRAND", "DEVICE", "MODEL", "HARDWARE", "FINGERPRINT"}) {
            ReflectionHelpers.setStaticField(Build.class, s, "real");
        }
        ResolveInfo r = new ResolveInfo();
        r.activityInfo = pm.addActivityIfNotPresent(new ComponentName("d", "d.D"));
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456")), r);
        assertFalse(isEmulator());
        ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
        // The operator name "Android" alone marks an emulator.
        tm.setNetworkOperatorName("Android");
        assertTrue(isEmulator());
        tm.setNetworkOperatorName("op");
        // Hardware "goldfish" marks an emulator once the operator is plain again.
        ShadowBuild.setHardware("goldfish");
        assertTrue(isEmulator());

        assertFalse(isHookFrameworkPresent());
        PackageInfo p = new PackageInfo();
        p.packageName = "com.saurik.substrate";
        // An installed com.saurik.substrate package is enough to count as present.
        pm.installPackage(p);
        assertTrue(isHookFrameworkPresent());
    }
}
