// Stand-in for Fresco's RotationOptions: auto-rotate from EXIF, none, or a forced angle.
package com.facebook.imagepipeline.common;

public class RotationOptions {
    public static final int NO_ROTATION = 0;
    private static final int USE_EXIF = -1;
    private static final int DISABLE = -2;
    private final int rotation;

    private RotationOptions(int rotation) { this.rotation = rotation; }

    public static RotationOptions autoRotate() { return new RotationOptions(USE_EXIF); }
    public static RotationOptions disableRotation() { return new RotationOptions(DISABLE); }
    public static RotationOptions forceRotation(int angle) { return new RotationOptions(angle); }

    public boolean useImageMetadata() { return rotation == USE_EXIF; }
    public boolean rotationEnabled() { return rotation != DISABLE; }
    public int getForcedAngle() { return rotation < 0 ? 0 : rotation; }
}
