/*
 * Plain HTTP on a background thread. post and get hand the answer's body to the callback through
 * postResult when the server answers 200, and through postError otherwise (the HTTP status, or -1
 * when no answer came). send is fire and forget.
 */
package app.net;

import app.callback.AsyncCallback;
import app.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs each request on a new thread and reports to the AsyncCallback from that thread. post sends
 * the body as a form; get and send only request the url. send passes no callback, so its answer is
 * read and then dropped.
 */
public class HttpUtils {
    /**
     * Applies separately to connecting and to each read; an expired limit throws, which ends in
     * postError(-1, message).
     */
    private static final int TIMEOUT_MS = 15000;

    public static void post(String url, String body, int what, AsyncCallback callback) {
        request("POST", url, body, callback);
    }

    public static void get(String url, String body, int what, AsyncCallback callback) {
        request("GET", url, body, callback);
    }

    public static void send(String url, String body) {
        request("GET", url, body, null);
    }

    private static void request(final String method, final String url, final String body, final AsyncCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    // Only POST writes the body, UTF-8 encoded; for GET the body argument is not
                    // sent.
                    if ("POST".equals(method)) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    // Status 400 and above is read from the error stream, which may be null; read
                    // turns null into an empty string.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    String text = read(in);
                    if (callback == null) {
                        return;
                    }
                    // Only exactly 200 counts as success: a 204 with no body, for example, goes to
                    // postError(204, "").
                    if (code == HttpURLConnection.HTTP_OK) {
                        callback.postResult(text);
                    } else {
                        callback.postError(code, text);
                    }
                } catch (Exception e) {
                    Logger.logError("LGameSdk", "请求失败 " + url + " " + e);
                    if (callback != null) {
                        // Covers bad urls, connect and read failures and timeouts; a null
                        // exception message becomes the text "null".
                        callback.postError(-1, String.valueOf(e.getMessage()));
                    }
                } finally {
                    // Runs also on the early return taken when there is no callback.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Drains the stream in 4 KB chunks and decodes the whole body as UTF-8 once, so multi-byte
     * characters split across chunks stay intact.
     */
    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
