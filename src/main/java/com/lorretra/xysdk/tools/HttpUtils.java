/*
 * Sends blocking HTTP requests and returns the reply body as a string. requestHttp form-encodes
 * its params into a POST body, and sendGet issues a plain GET. Both hand the open connection to
 * readBody, which returns the body only on HTTP 200. Every failure comes back as null, including
 * timeouts and non-200 replies, and each call disconnects its connection when done.
 */
package com.lorretra.xysdk.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Plain HTTP for the SDK. Both calls block, so they are made off the UI thread.
 */
public class HttpUtils {
    /**
     * Both are in milliseconds: 10 s to connect and 15 s between reads of the reply.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    /**
     * POSTs the params form-encoded (UTF-8) and returns the reply body; null when the server
     * can't be reached or answers other than HTTP 200.
     */
    public static String requestHttp(URI uri, List<RequestParam> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (RequestParam param : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as "k=" instead of making the whole request fail.
                String value = param.getValue() == null ? "" : param.getValue();
                // Key and value are both encoded, so a key "a b" with the value "x&y" becomes
                // "a+b=x%26y".
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            byte[] bytes = body.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) uri.toURL().openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body is built before connecting, so its exact length is known. Fixed-length mode
            // sends that length as Content-Length and streams the body without buffering it.
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            // The body must be written and closed before readBody asks for the response code.
            out.close();
            return readBody(conn);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * GETs the url and returns the reply body; null when it fails.
     */
    public static String sendGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("GET");
            return readBody(conn);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        // Asking for the response code sends the request if it has not gone out yet, which is what
        // makes a GET happen.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            // Decoding once at the end keeps intact a multi-byte character that was split across
            // two 4096-byte chunks.
            return buffer.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
