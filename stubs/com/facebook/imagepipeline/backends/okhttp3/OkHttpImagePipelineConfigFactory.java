// Stand-in for Fresco's OkHttp3 backend: a pipeline config whose network fetches go through the given OkHttpClient.
package com.facebook.imagepipeline.backends.okhttp3;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

public class OkHttpImagePipelineConfigFactory {
    public static ImagePipelineConfig.Builder newBuilder(Context context, OkHttpClient client) {
        return ImagePipelineConfig.newBuilder(context).setOkHttpClient(client);
    }
}
