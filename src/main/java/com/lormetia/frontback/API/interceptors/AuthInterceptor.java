package com.lormetia.frontback.API.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Application interceptor of the base OkHttp client, which every other client of the app is
 * derived from (API, S3 uploads, assets). The user's credentials are added by
 * ApiHeaderInterceptor on the API clients only; this one forwards each request unchanged, so the
 * upload and asset hosts never receive the Authorization header.
 */
public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }
}
