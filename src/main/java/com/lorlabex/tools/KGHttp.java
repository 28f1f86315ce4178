package com.lorlabex.tools;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The one HTTP GET of both APIs. The listener is called on the request's own thread.
 */
public final class KGHttp {

    public interface OnResultListener {
        void onResult(int code, String message, JSONObject data);
    }

    /**
     * HTTP 200 hands on the body's code, message and data; another status hands on the status and
     * its text; an IOException hands on -1 and its message.
     */
    public static void get(String url, OnResultListener listener) {
        new Thread(() -> {
            int code;
            String message;
            JSONObject data = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                code = connection.getResponseCode();
                message = connection.getResponseMessage();
                if (code == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        JSONObject body = JsonUtil.buildJSONObject(
                                new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        code = body.optInt("code");
                        message = body.optString("message");
                        data = body.optJSONObject("data");
                    }
                }
                connection.disconnect();
            } catch (IOException e) {
                code = -1;
                message = e.getMessage();
            }
            listener.onResult(code, message, data);
        }).start();
    }
}
