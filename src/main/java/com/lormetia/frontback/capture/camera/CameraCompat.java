/*
 * Declares the camera operations a capture screen drives (opening, size setup, preview, focus,
 * flash, zoom, picture and closing) and the CameraCallback through which an implementation reports
 * results asynchronously instead of returning them.
 */
package com.lormetia.frontback.capture.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;

import com.lormetia.frontback.capture.hierarchy.ImageSize;

import java.util.List;
import java.util.concurrent.TimeUnit;

public interface CameraCompat {

    int TIMEOUT_MILLIS = (int) TimeUnit.MINUTES.toMillis(1); // 1 minute

    /**
     * In Camera2Compat, onPictureTaken arrives on the camera background thread and onClosed on the
     * main thread.
     */
    interface CameraCallback {

        void onOpened();

        void onError(Throwable t);

        void onCaptureError(Throwable t);

        void onPreviewStarted();

        void onPictureTaken(byte[] bytes);

        void onClosed();
    }

    void close();

    void openCamera(int cameraFacing);

    void startPreview(SurfaceTexture surfaceTexture);

    List<ImageSize> getPreviewSizes();

    List<ImageSize> getPictureSizes();

    ImageSize getPictureSize();

    void triggerAutoFocus(boolean autoFocus);

    int getSensorOrientation();

    void setFlash(boolean on);

    boolean isFlashEnabled();

    void configureSizes(ImageSize previewSize, ImageSize pictureSize);

    void setZoom(int zoomCurrent);

    void setFocusArea(Rect rect, int width, int height);

    int getMaxZoom();
}
