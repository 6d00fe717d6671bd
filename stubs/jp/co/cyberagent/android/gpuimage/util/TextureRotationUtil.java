// Stand-in for GPUImage's TextureRotationUtil: texture coordinates for a full-screen quad per rotation / flip.
package jp.co.cyberagent.android.gpuimage.util;

import jp.co.cyberagent.android.gpuimage.Rotation;

public final class TextureRotationUtil {
    public static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] TEXTURE_NO_ROTATION = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    public static final float[] TEXTURE_ROTATED_90 = {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f};
    public static final float[] TEXTURE_ROTATED_180 = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};
    public static final float[] TEXTURE_ROTATED_270 = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    private TextureRotationUtil() {}

    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] base;
        switch (rotation) {
            case ROTATION_90: base = TEXTURE_ROTATED_90; break;
            case ROTATION_180: base = TEXTURE_ROTATED_180; break;
            case ROTATION_270: base = TEXTURE_ROTATED_270; break;
            default: base = TEXTURE_NO_ROTATION; break;
        }
        // A fresh copy is returned even without flips; GPUImage then hands back the shared
        // constant array itself.
        float[] out = base.clone();
        for (int i = 0; i < out.length; i += 2) {
            if (flipHorizontal) out[i] = 1f - out[i];
            if (flipVertical) out[i + 1] = 1f - out[i + 1];
        }
        return out;
    }
}
