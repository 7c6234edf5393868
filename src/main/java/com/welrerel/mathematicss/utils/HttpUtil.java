/*
 * Sends form-encoded POSTs to App.sBaseUrl + path on a pooled daemon thread, reads the JSON body
 * and reports back on the main thread. post runs request, parses the body only far enough to read
 * BaseEntity's status code, and hands deliver either the whole body (status 200) or the server's
 * message and code. Connection failures, non-200 HTTP replies and unreadable bodies all become
 * "502", 502.
 */
package com.welrerel.mathematicss.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.welrerel.mathematicss.App;
import com.welrerel.mathematicss.bean.BaseEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form-encoded POSTs to the backend at App.sBaseUrl, run on a background thread; the callback runs on
 * the main thread.
 */
public class HttpUtil {

    /**
     * A cached pool starts a thread for each concurrent request and reuses idle ones; daemon
     * threads do not keep the process's JVM alive.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "http");
        t.setDaemon(true);
        return t;
    });
    /**
     * Gson is thread-safe, so one instance serves every worker thread.
     */
    private static final Gson sGson = new Gson();

    public interface Callback {
        // statusCode 200: the whole body
        void success(String body);

        // the server's errorMsg and statusCode; "502", 502 when the server can't be reached or its answer can't be read
        void error(String errorMsg, int statusCode);
    }

    public static void post(final String path, final Map<String, String> params, final Callback cb) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = request(path, params);
                } catch (Exception e) {
                    // Every exception from request, a non-200 HTTP status included, is reported as
                    // the same "502", 502 error.
                    deliver(cb, null, "502", 502);
                    return;
                }
                BaseEntity entity = null;
                try {
                    // Parsed only to read statusCode and errorMsg; the success callback still
                    // receives the raw text. Gson returns null for an empty body, which leads into
                    // the 502 branch below.
                    entity = sGson.fromJson(body, BaseEntity.class);
                } catch (Exception ignored) {
                }
                if (entity == null) {
                    deliver(cb, null, "502", 502);
                } else if (entity.getStatusCode() == 200) {
                    deliver(cb, body, null, 200);
                } else {
                    // The server's own code and message pass through unchanged: a body with
                    // statusCode 401 reaches error(errorMsg, 401).
                    deliver(cb, null, entity.getErrorMsg(), entity.getStatusCode());
                }
            }
        });
    }

    private static String request(String path, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Joins the pairs with &: {code="ab c"} becomes code=ab+c, since URLEncoder turns
                // spaces into +. The pairs follow the map's iteration order.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(App.sBaseUrl + path).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // A non-200 HTTP reply throws here, so post reports it as 502 whatever the body says.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies the body in 8 KB chunks until the stream ends.
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            conn.disconnect();
        }
    }

    private static void deliver(final Callback cb, final String body, final String errorMsg, final int code) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Success is chosen by a non-null body, which is why post passes null on every
                // error path.
                if (body != null) {
                    cb.success(body);
                } else {
                    cb.error(errorMsg, code);
                }
            }
        });
    }
}
