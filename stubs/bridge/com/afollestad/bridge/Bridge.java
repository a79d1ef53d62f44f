// Stand-in for the Bridge HTTP library (com.afollestad.bridge), which no registry serves:
// only what the app calls, doing real HTTP with java.net.HttpURLConnection.
package com.afollestad.bridge;

public final class Bridge {

    private Bridge() {
    }

    public static Request get(String url) {
        return new Request("GET", url);
    }

    public static Request post(String url) {
        return new Request("POST", url);
    }
}
