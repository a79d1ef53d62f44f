/*
 * Turns a BridgeException reason code into a message from string resources, for screens to show
 * when a request fails.
 */
package com.cyrezo.indipreneur.Helper;

import android.content.Context;

import com.afollestad.bridge.BridgeException;
import com.cyrezo.indipreneur.R;

public class BridgeErrorHelper {

    /** The message shown to the user for a failed request's reason. */
    public static String findErrorBridge(int reason, Context context) {
        switch (reason) {
            case BridgeException.REASON_REQUEST_FAILED:
                return context.getString(R.string.error_no_connection);
            case BridgeException.REASON_REQUEST_TIMEOUT:
                return context.getString(R.string.error_timeout);
            case BridgeException.REASON_RESPONSE_UNSUCCESSFUL:
                return context.getString(R.string.error_response);
            // Any other reason code falls back to the generic unknown-error text.
            default:
                return context.getString(R.string.error_unknown);
        }
    }
}
