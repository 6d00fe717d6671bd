/*
 * Defines how OkHttpClient instances and the image pipeline are assembled. provideHttpClient
 * builds the base client. The two configure methods copy a given client and finish it through
 * HttpClientFactory.buildClient, and one of them adds ApiHeaderInterceptor first.
 * provideImagePipeline wires a client into Fresco.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.support.HttpClientFactory;
import com.lormetia.frontback.API.auth.ApiHeaderInterceptor;
import com.lormetia.frontback.API.interceptors.AuthInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NetworkModule {
    public OkHttpClient provideHttpClient() {
        // 15000 ms gives a 15 second connect timeout and 20000 ms a 20 second read timeout;
        // AuthInterceptor is the only interceptor added here.
        return new OkHttpClient.Builder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new AuthInterceptor())
                .build();
    }

    public OkHttpClient configureClient(OkHttpClient clientFactory) {
        // newBuilder starts from the passed client's settings, so its timeouts and interceptors
        // carry over while the passed client itself stays unchanged.
        OkHttpClient.Builder client = clientFactory.newBuilder();
        return HttpClientFactory.buildClient(client);
    }

    public OkHttpClient configureClientWithInterceptor(OkHttpClient clientFactory) {
        OkHttpClient.Builder client = clientFactory.newBuilder();
        // Appended after any interceptors copied from the source client, so it runs after them on
        // each request.
        client.addInterceptor(new ApiHeaderInterceptor());
        return HttpClientFactory.buildClient(client);
    }

    // Fresco pipeline configuration backed by the given OkHttp client, with a disk cache in "small_cache"
    public com.facebook.imagepipeline.core.ImagePipelineConfig provideImagePipeline(Context context,
                                                               OkHttpClient clientFactory) {
        return com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory.newBuilder(context, clientFactory)
                .setMainDiskCacheConfig(com.facebook.cache.disk.DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryName("small_cache")
                        .build())
                .setDownsampleEnabled(true)
                .build();
    }
}
