// Stand-in for the Bridge HTTP library (com.afollestad.bridge), which no registry serves:
// only what the app calls, doing real HTTP with java.net.HttpURLConnection.
package com.afollestad.bridge;

public interface Callback {
    void response(Request request, Response response, BridgeException e);
}
