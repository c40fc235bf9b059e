/*
 * Serialises any object to JSON with a new default Gson, which leaves out null fields.
 */
package com.plugin.sdk.utils;

import com.google.gson.Gson;

/**
 * JSON through Gson.
 */
public class JsonUtil {

    public static String serialize(Object object) {
        return new Gson().toJson(object);
    }
}
