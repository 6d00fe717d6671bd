// Stand-in for Fresco's RotationOptions: auto-rotate from EXIF.
package com.facebook.imagepipeline.common;

public class RotationOptions {
    public static final int NO_ROTATION = 0;
    private static final int USE_EXIF = -1;
    private final int rotation;

    private RotationOptions(int rotation) { this.rotation = rotation; }

    public static RotationOptions autoRotate() { return new RotationOptions(USE_EXIF); }
    /**
     * EXIF mode gives 0 here; Fresco's getForcedAngle throws in that mode.
     */
    public int getForcedAngle() { return rotation < 0 ? 0 : rotation; }
}
