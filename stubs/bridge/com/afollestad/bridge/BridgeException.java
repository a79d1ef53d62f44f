// Stand-in for the Bridge HTTP library (com.afollestad.bridge), which no registry serves:
// only what the app calls, doing real HTTP with java.net.HttpURLConnection.
package com.afollestad.bridge;

public class BridgeException extends Exception {
    /** The server could not be reached. */
    public static final int REASON_REQUEST_FAILED = 1;
    /** The server did not answer in time. */
    public static final int REASON_REQUEST_TIMEOUT = 2;
    /** The server answered with an HTTP error status. */
    public static final int REASON_RESPONSE_UNSUCCESSFUL = 3;

    private final int reason;

    BridgeException(int reason, String message, Throwable cause) {
        super(message, cause);
        this.reason = reason;
    }

    public int reason() {
        return reason;
    }
}
