package com.lormetia.frontback.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson of the Retrofit 1 adapters of the older screens. The back end writes dates in
 * ISO 8601 (e.g. "2014-03-05T12:00:00.000Z"); Gson falls back to ISO 8601 parsing for any other
 * form, such as one without milliseconds.
 */
public final class GsonUtil {

    private GsonUtil() {
    }

    public static Gson newGson() {
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .create();
    }
}
