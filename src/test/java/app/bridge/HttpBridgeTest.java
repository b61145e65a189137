package app.bridge;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ssp.sdk.base.core.constant.StringConstants;

@RunWith(RobolectricTestRunner.class)
public class HttpBridgeTest extends PageTestBase {
    private HttpServer server;
    private String url;
    /** What the server last received: method, uri, content type, then the body. */
    private volatile String got;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            got = ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Content-Type")
                    + "\n" + new String(ex.getRequestBody().readAllBytes(), UTF_8);
            byte[] out = ("echo " + ex.getRequestURI()).getBytes(UTF_8);
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 201, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private <T> T await(Callable<T> found) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = found.call();
            if (t != null) {
                return t;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the page's cb(resp), checks its tag and code, returns its data. */
    private String callback(String cb, String tag, int code) throws Exception {
        JSONObject resp = await(() -> {
            String js = lastJs();
            return js != null && js.startsWith(cb + "(") ? new JSONObject(js.substring(cb.length() + 1, js.length() - 1)) : null;
        });
        assertEquals(tag, resp.getString("requestTag"));
        assertEquals(code, resp.getInt("code"));
        return resp.getString("data");
    }

    private ShadowLog.LogItem log(String text) throws Exception {
        return await(() -> ShadowLog.getLogsForTag("SSP").stream().filter(l -> l.msg.contains(text)).findFirst().orElse(null));
    }

    @Test
    public void getPostAndReportReachTheServer() throws Exception {
        bridge.httpGet(url + "/g?q=1");
        assertEquals("echo /g?q=1", callback("onSSPRequestCallback", "", 201));
        assertEquals("GET /g?q=1 null\n", got);

        bridge.httpPost("t2", url + "/p", "{\"a\":1}", "cb");
        assertEquals("echo /p", callback("cb", "t2", 201));
        assertEquals("POST /p application/json; charset=utf-8\n{\"a\":1}", got);

        bridge.httpGet("t3", url + "/missing", "cb3");
        assertEquals("echo /missing", callback("cb3", "t3", 404));

        bridge.httpReport("rep1", url + "/r", 500, "boom");
        ShadowLog.LogItem log = log("rep1");
        assertEquals("GET /r null\n", got);
        assertEquals(Log.INFO, log.type);
        assertTrue(log.msg, log.msg.contains("500") && log.msg.contains("boom"));
    }

    @Test
    public void uploadSendsFormFieldsAndEveryFile() throws Exception {
        File a = new File(StringConstants.ROOT_DIR, "a.txt");
        File b = new File(StringConstants.ROOT_DIR, "b.bin");
        a.getParentFile().mkdirs();
        Files.writeString(a.toPath(), "first file");
        Files.writeString(b.toPath(), "second file");
        bridge.uploadFile("up", url + "/u", "[{\"key\":\"k1\",\"value\":\"v1\"},{\"key\":\"k2\",\"value\":\"v2\"}]",
                a + "," + b, "cb");
        assertEquals("echo /u", callback("cb", "up", 201));
        assertTrue(got, got.startsWith("POST /u multipart/form-data; boundary="));
        for (String part : new String[]{"name=\"k1\"\r\n\r\nv1\r\n", "name=\"k2\"\r\n\r\nv2\r\n", "filename=\"a.txt\"",
                "\r\n\r\nfirst file\r\n", "filename=\"b.bin\"", "\r\n\r\nsecond file\r\n"}) {
            assertTrue(part, got.contains(part));
        }

        bridge.uploadFile("one", url + "/v", a.getPath());
        assertEquals("echo /v", callback("onSSPRequestCallback", "one", 201));
        assertTrue(got, got.contains("\r\n\r\nfirst file\r\n") && !got.contains("second"));

        // the app's own files stay on the device
        File own = new File(activity.getFilesDir(), "own.txt");
        Files.writeString(own.toPath(), "own file");
        got = null;
        bridge.uploadFile("own", url + "/w", null, a + "," + own, "cb4");
        callback("cb4", "own", -1);
        assertNull(got);
    }

    @Test
    public void failedRequestCallsBackWithMinusOne() throws Exception {
        server.stop(0);
        bridge.httpGet("dead", url + "/g", "cb");
        callback("cb", "dead", -1);

        bridge.httpReport("rep2", url + "/r", 200, "none");
        ShadowLog.LogItem log = log("rep2");
        assertEquals(Log.ERROR, log.type);
        assertTrue(log.msg, log.msg.contains("200") && log.msg.contains("none") && log.msg.contains("-1"));
    }
}
