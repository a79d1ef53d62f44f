// Stand-in for the Bridge HTTP library (com.afollestad.bridge), which no registry serves:
// only what the app calls, doing real HTTP with java.net.HttpURLConnection.
package com.afollestad.bridge;

public interface ResponseConvertCallback<T> {
    void onResponse(Response response, T object, BridgeException e);
}
