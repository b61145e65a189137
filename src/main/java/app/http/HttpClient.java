package app.http;

import android.os.Handler;
import android.os.Looper;

import com.velderio.ssp.base.tools.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP on HttpURLConnection, off the main thread; the callback runs on the main thread.
 */
public class HttpClient {

    /**
     * In milliseconds, applied to the connect and to reading each on their own, so one request can
     * take longer than 15 s in total.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Multipart lines must end in CR LF.
     */
    private static final String LINE_END = "\r\n";

    private interface BodyWriter {
        void write(OutputStream out) throws IOException;
    }

    public void get(String url, HttpCallback callback) {
        request(url, "GET", null, null, callback);
    }

    public void post(String url, final String body, HttpCallback callback) {
        request(url, "POST", "application/json; charset=utf-8", new BodyWriter() {
            @Override
            public void write(OutputStream out) throws IOException {
                // A null body is sent as an empty one.
                out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            }
        }, callback);
    }

    /**
     * multipart/form-data with every form field and every file.
     */
    public void upload(String url, final Map<String, String> form, final List<File> files, HttpCallback callback) {
        // A random boundary keeps it from turning up inside a field value or file content; the
        // UUID's dashes are dropped.
        final String boundary = "----SSP" + UUID.randomUUID().toString().replace("-", "");
        request(url, "POST", "multipart/form-data; boundary=" + boundary, new BodyWriter() {
            @Override
            public void write(OutputStream out) throws IOException {
                // Names and values are written unescaped. A null form or files throws inside the
                // writer, and the callback gets -1.
                for (Map.Entry<String, String> entry : form.entrySet()) {
                    writeText(out, "--" + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
                            + entry.getValue() + LINE_END);
                }
                for (File file : files) {
                    writeText(out, "--" + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
                            + "Content-Type: application/octet-stream" + LINE_END + LINE_END);
                    FileUtils.copy(new FileInputStream(file), out);
                    writeText(out, LINE_END);
                }
                // The closing delimiter ends in two dashes; without it the body is incomplete.
                writeText(out, "--" + boundary + "--" + LINE_END);
            }
        }, callback);
    }

    private static void writeText(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private void request(final String url, final String method, final String contentType, final BodyWriter writer,
                         final HttpCallback callback) {
        // Each request gets its own new thread, with no pool and no way to cancel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    // Only requests with a body turn on output, because doOutput on
                    // HttpURLConnection would turn a GET into a POST.
                    if (writer != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", contentType);
                        OutputStream out = connection.getOutputStream();
                        writer.write(out);
                        out.close();
                    }
                    code = connection.getResponseCode();
                    // 4xx and 5xx bodies come from the error stream, since getInputStream throws
                    // for them.
                    InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    body = readAll(in);
                } catch (Exception e) {
                    // Any failure, such as a bad URL, a timeout or an I/O error, is reported as
                    // -1. A null message turns into the text "null".
                    code = -1;
                    body = String.valueOf(e.getMessage());
                } finally {
                    // Disconnects before delivering, so the callback never runs with the
                    // connection still open.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Outside the try, so the callback runs exactly once on success and on failure.
                deliver(callback, code, body);
            }
        }).start();
    }

    private static String readAll(InputStream in) throws IOException {
        // getErrorStream can return null, for example for an error without a body.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileUtils.copy(in, out);
        return out.toString("UTF-8");
    }

    private static void deliver(final HttpCallback callback, final int code, final String body) {
        // Posting to the main looper lets callbacks touch views and the WebView.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, body);
            }
        });
    }
}
