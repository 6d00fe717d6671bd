// Stand-in for Fresco's ImagePipelineConfig: the HTTP client and the disk cache the stand-in pipeline uses.
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;

import okhttp3.OkHttpClient;

public class ImagePipelineConfig {
    final Context context;
    final OkHttpClient okHttpClient;
    final DiskCacheConfig mainDiskCacheConfig;
    final boolean downsampleEnabled;

    private ImagePipelineConfig(Builder b) {
        context = b.context;
        okHttpClient = b.okHttpClient;
        mainDiskCacheConfig = b.mainDiskCacheConfig != null ? b.mainDiskCacheConfig : DiskCacheConfig.newBuilder(b.context).build();
        downsampleEnabled = b.downsampleEnabled;
    }

    public Context getContext() { return context; }
    public DiskCacheConfig getMainDiskCacheConfig() { return mainDiskCacheConfig; }

    public static Builder newBuilder(Context context) { return new Builder(context); }

    public static class Builder {
        private final Context context;
        private OkHttpClient okHttpClient;
        private DiskCacheConfig mainDiskCacheConfig;
        private boolean downsampleEnabled;

        private Builder(Context context) { this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context; }

        public Builder setOkHttpClient(OkHttpClient client) { okHttpClient = client; return this; }
        public Builder setMainDiskCacheConfig(DiskCacheConfig config) { mainDiskCacheConfig = config; return this; }
        /**
         * The flag is stored, but the stub pipeline never reads it; in Fresco it lets resize
         * options downsample non-JPEG images as well.
         */
        public Builder setDownsampleEnabled(boolean enabled) { downsampleEnabled = enabled; return this; }
        public ImagePipelineConfig build() { return new ImagePipelineConfig(this); }
    }
}
