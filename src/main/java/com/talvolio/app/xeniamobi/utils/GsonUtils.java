package com.talvolio.app.xeniamobi.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * This class is to convert Model to JSON and vice versa
 */

public final class GsonUtils {
    public static String fromJsonToString(Object jsonObj) {
        Gson gson = new Gson();
        return gson.toJson(jsonObj);
    }

    /**
     * Returns null rather than throwing when the string cannot be parsed as jsonType.
     */
    public static <T> T fromStringToJson(String jsonString, Type jsonType) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonString, jsonType);
        }catch (Exception ex) {
            return null;
        }
    }
}
