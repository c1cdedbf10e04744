/*
 * Sends a form by POST over HttpURLConnection and reads the whole reply body as text.
 * submitPostData first builds the encoded body with buildForm so that its byte length is known. It
 * then streams the body with that fixed length, checks for status 200 and reads the reply in 4 KB
 * chunks. Failures never throw out: they print a stack trace and give null, and the finally block
 * disconnects any connection that was opened.
 */
package com.fenvolio.mld.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form posts to the app's servers. Blocking: called from worker threads.
 */
public class HttpUtils {

    /**
     * Used for both the connect and the read timeout, in milliseconds (15 seconds).
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Posts params (none when null) as an x-www-form-urlencoded form in the given encoding and
     * returns the body of a 200 answer in that encoding; null on any other answer or failure.
     */
    public static String submitPostData(String url, Map<String, String> params, String encoding) {
        HttpURLConnection conn = null;
        try {
            // The form becomes bytes before connecting, so an unknown encoding name fails as an
            // IOException (UnsupportedEncodingException) and no connection is opened.
            byte[] form = buildForm(params, encoding).getBytes(encoding);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
            // Fixed-length mode needs the exact byte count, which is why the form is built first;
            // the body is then streamed instead of being buffered whole by the connection.
            conn.setFixedLengthStreamingMode(form.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form);
            }
            // getResponseCode completes the request; any code other than 200, other 2xx codes such
            // as 204 included, returns null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // The reply is decoded with the same encoding as the request, not with a charset
                // the server names.
                return body.toString(encoding);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * "a=1&b=2", names and values URL-encoded; a null value is sent empty.
     */
    private static String buildForm(Map<String, String> params, String encoding) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The & goes in before every pair but the first, so no separator trails; an empty
                // or null map gives an empty body.
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value becomes an empty one, so the pair still goes out as name=.
                String value = entry.getValue() == null ? "" : entry.getValue();
                form.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
                        .append(URLEncoder.encode(value, encoding));
            }
        }
        return form.toString();
    }
}
