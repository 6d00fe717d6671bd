// Stand-in for Fresco's DiskCacheConfig: where the disk cache lives.
package com.facebook.cache.disk;

import android.content.Context;

import java.io.File;

public class DiskCacheConfig {
    private final File baseDirectory;
    private final String baseDirectoryName;

    private DiskCacheConfig(Builder b) {
        baseDirectory = b.baseDirectory != null ? b.baseDirectory : b.context.getCacheDir();
        baseDirectoryName = b.baseDirectoryName;
    }

    public File getBaseDirectory() { return baseDirectory; }
    public String getBaseDirectoryName() { return baseDirectoryName; }

    public static Builder newBuilder(Context context) { return new Builder(context); }

    public static class Builder {
        private final Context context;
        private File baseDirectory;
        private String baseDirectoryName = "image_cache";

        private Builder(Context context) { this.context = context; }

        public Builder setBaseDirectoryName(String name) { baseDirectoryName = name; return this; }
        public DiskCacheConfig build() { return new DiskCacheConfig(this); }
    }
}
