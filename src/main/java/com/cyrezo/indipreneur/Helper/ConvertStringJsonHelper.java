/*
 * Parses a JSON string with Gson and returns its top-level value, which must be an object.
 */
package com.cyrezo.indipreneur.Helper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ConvertStringJsonHelper {

    public static JsonObject convertStringJson(String content) {
        return JsonParser.parseString(content).getAsJsonObject();
    }
}
