/*
 * Posts a URL-encoded form with HttpURLConnection and reads the whole answer as text in the given
 * charset. Any exception is logged and turned into an empty JSON object, including the IOException
 * that getInputStream throws for an error status. Callers therefore always get a string to parse.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form posts: the answer's body, or an empty JSON object when there is none.
 */
public class HttpUtils {

    public static String PostData(String url, Map<String, String> params, String charset) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Separators go only between pairs, and an empty map sends an empty body.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), charset)).append('=').append(URLEncoder.encode(entry.getValue(), charset));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            // The request body is closed before the answer is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(charset));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) > 0) body.write(buffer, 0, n);
                return body.toString(charset);
            }
        } catch (Exception e) {
            LogUtil.e("HttpUtils", "post failed: " + e);
            return "{}";
        }
    }
}
