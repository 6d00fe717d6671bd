// Stand-in for Fresco's ImageInfo.
package com.facebook.imagepipeline.image;

public interface ImageInfo {
    int getWidth();
    int getHeight();
}
