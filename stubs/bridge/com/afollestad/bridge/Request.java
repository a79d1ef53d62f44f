// Stand-in for the Bridge HTTP library (com.afollestad.bridge), which no registry serves:
// only what the app calls, doing real HTTP with java.net.HttpURLConnection.
package com.afollestad.bridge;

import android.os.Handler;
import android.os.Looper;

import com.afollestad.bridge.annotations.Body;
import com.afollestad.bridge.annotations.ContentType;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** One request: built by Bridge.get/post, sent on a background thread, answered on the main looper. */
public final class Request {
    private static final int TIMEOUT_MS = 15000;

    private final String method;
    private final String url;
    private String contentType;
    private byte[] body;

    Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Request contentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /** Sends the object's @Body fields as a JSON object, with its class's @ContentType. */
    public Request body(Object object) {
        JsonObject json = new JsonObject();
        Gson gson = new Gson();
        for (Field field : object.getClass().getDeclaredFields()) {
            Body annotation = field.getAnnotation(Body.class);
            if (annotation == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(object);
                if (value != null) {
                    String name = annotation.name().isEmpty() ? field.getName() : annotation.name();
                    json.add(name, gson.toJsonTree(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        ContentType type = object.getClass().getAnnotation(ContentType.class);
        if (type != null) {
            contentType = type.value();
        }
        body = json.toString().getBytes(StandardCharsets.UTF_8);
        return this;
    }

    public void request(final Callback callback) {
        send(new Answer() {
            @Override
            public void deliver(Response response, BridgeException e) {
                callback.response(Request.this, response, e);
            }
        });
    }

    public void asString(final ResponseConvertCallback<String> callback) {
        send(new Answer() {
            @Override
            public void deliver(Response response, BridgeException e) {
                callback.onResponse(response, response == null ? null : response.asString(), e);
            }
        });
    }

    private interface Answer {
        void deliver(Response response, BridgeException e);
    }

    private void send(final Answer answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                BridgeException error = null;
                try {
                    response = execute();
                } catch (BridgeException e) {
                    error = e;
                }
                final Response r = response;
                final BridgeException e = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.deliver(r, e);
                    }
                });
            }
        }, "bridge " + method + " " + url).start();
    }

    private Response execute() throws BridgeException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new BridgeException(BridgeException.REASON_RESPONSE_UNSUCCESSFUL,
                        method + " " + url + " answered HTTP " + code, null);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    data.write(buffer, 0, n);
                }
                return new Response(data.toByteArray());
            }
        } catch (SocketTimeoutException e) {
            throw new BridgeException(BridgeException.REASON_REQUEST_TIMEOUT, method + " " + url + " timed out", e);
        } catch (IOException e) {
            throw new BridgeException(BridgeException.REASON_REQUEST_FAILED, method + " " + url + " failed: " + e, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
