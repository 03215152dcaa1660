// Stand-in for the volley-manager upload helper (not served by any registry here): a small working
// multipart uploader. post sends a multipart/form-data POST (each File as a file part, the given
// Authorization header) on a background thread. onRequest is called at
// once; onSuccess(body, response headers, url, actionId) for a 2xx answer, else
// onError(message, url, actionId), come on the main looper. Retries are not made.
package android.volley.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RequestManager {
    private static final RequestManager sInstance = new RequestManager();

    public interface RequestListener {
        void onRequest();

        void onSuccess(String response, Map<String, String> headers, String url, int actionId);

        void onError(String errorMsg, String url, int actionId);
    }

    public static RequestManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
    }

    public void post(final String url, final RequestMap params, final RequestListener listener,
                     boolean shouldCache, final int timeoutMs, int retryTimes, final int actionId,
                     final String authorization) {
        listener.onRequest();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeoutMs);
                    conn.setReadTimeout(timeoutMs);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    if (authorization != null) {
                        conn.setRequestProperty("Authorization", authorization);
                    }
                    OutputStream out = conn.getOutputStream();
                    for (Map.Entry<String, File> file : params.files.entrySet()) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                                + file.getKey() + "\"; filename=\"" + file.getValue().getName()
                                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                                .getBytes(StandardCharsets.UTF_8));
                        InputStream in = new FileInputStream(file.getValue());
                        try {
                            copy(in, out);
                        } finally {
                            in.close();
                        }
                        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    }
                    out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                    out.close();

                    final int status = conn.getResponseCode();
                    InputStream body = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (body != null) {
                        copy(body, bytes);
                        body.close();
                    }
                    final String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                    final Map<String, String> headers = new HashMap<String, String>();
                    for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                        if (h.getKey() != null && !h.getValue().isEmpty()) {
                            headers.put(h.getKey(), h.getValue().get(0));
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (status >= 200 && status < 300) {
                                listener.onSuccess(text, headers, url, actionId);
                            } else {
                                listener.onError("HTTP " + status + ": " + text, url, actionId);
                            }
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(String.valueOf(e), url, actionId);
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
