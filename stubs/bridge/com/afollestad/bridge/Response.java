// Stand-in for the Bridge HTTP library (com.afollestad.bridge), which no registry serves:
// only what the app calls, doing real HTTP with java.net.HttpURLConnection.
package com.afollestad.bridge;

import java.nio.charset.StandardCharsets;

public final class Response {
    private final byte[] data;

    Response(byte[] data) {
        this.data = data;
    }

    public String asString() {
        return new String(data, StandardCharsets.UTF_8);
    }
}
