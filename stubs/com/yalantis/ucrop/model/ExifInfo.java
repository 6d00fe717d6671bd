// Stand-in for uCrop's ExifInfo.
package com.yalantis.ucrop.model;

public class ExifInfo {
    private final int exifOrientation, exifDegrees, exifTranslation;

    public ExifInfo(int exifOrientation, int exifDegrees, int exifTranslation) {
        this.exifOrientation = exifOrientation;
        this.exifDegrees = exifDegrees;
        this.exifTranslation = exifTranslation;
    }
    public int getExifDegrees() { return exifDegrees; }
}
