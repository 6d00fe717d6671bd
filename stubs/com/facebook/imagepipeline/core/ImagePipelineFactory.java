// Stand-in for Fresco's ImagePipelineFactory: owns the pipeline and its two disk caches.
package com.facebook.imagepipeline.core;

import com.facebook.cache.disk.FileCache;

import java.io.File;

public class ImagePipelineFactory {
    private final ImagePipelineConfig config;
    private final FileCache mainFileCache;
    private final FileCache smallFileCache;
    private final ImagePipeline pipeline;

    public ImagePipelineFactory(ImagePipelineConfig config) {
        this.config = config;
        File base = new File(config.getMainDiskCacheConfig().getBaseDirectory(), config.getMainDiskCacheConfig().getBaseDirectoryName());
        mainFileCache = new FileCache(base);
        // The small-image cache is always a "small" folder inside the main one; Fresco takes it
        // from the config's small-image disk cache config.
        smallFileCache = new FileCache(new File(base, "small"));
        pipeline = new ImagePipeline(config, mainFileCache, smallFileCache);
    }

    public ImagePipelineConfig getConfig() { return config; }
    public FileCache getMainFileCache() { return mainFileCache; }
    public FileCache getSmallImageFileCache() { return smallFileCache; }
    public ImagePipeline getImagePipeline() { return pipeline; }
}
