package com.lormetia.frontback.common.inject.providers;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds a Retrofit for one of the back end's hosts (reactions, friends, ...) with the same
 * client, converter and Rx error call adapter as the main FrontbackService.
 */
public final class RetrofitFactory {

    private RetrofitFactory() {
    }

    public static Retrofit createRetrofit(String baseUrl, OkHttpClient client, Converter.Factory converterFactory) {
        return NetworkModule2.createRetrofit(baseUrl, client, converterFactory);
    }
}
