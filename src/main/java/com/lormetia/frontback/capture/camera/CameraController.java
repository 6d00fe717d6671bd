/*
 * Wraps whichever camera implementation suits the current facing and turns its callbacks into
 * Listener events. startPreview closes any earlier implementation, builds a new one and opens the
 * camera. The onOpened callback then picks preview and picture sizes, sizes the SurfaceTexture and
 * starts the preview, and onPreviewStarted reports the camera as configured. takePicture starts
 * autofocus, which leads to onPictureTaken. That callback decodes, crops and filters the image,
 * then posts the result to the main looper. The previewing and takingPicture flags carry state
 * between these calls and callbacks.
 */
package com.lormetia.frontback.capture.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.view.WindowManager;

import com.lormetia.frontback.capture.hierarchy.BitmapUtils;
import com.lormetia.frontback.capture.hierarchy.ImageSize;
import com.lormetia.frontback.capture.hierarchy.PreviewSizeChooser;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.utils.ThrowableReporter;

public class CameraController implements CameraCompat.CameraCallback {

    public interface Listener {
        void onCameraOpened(ImageSize size);

        void onCameraConfigured();

        void showCameraError(Throwable throwable);

        void showDefaultError(Throwable throwable);

        void onPictureTaken(Bitmap bitmap);

        void onFrameReady(Bitmap bitmap);

        Bitmap applyFilters(Bitmap bitmap, boolean mirrored);
    }

    private final WindowManager windowManager;
    private final AudioManager audioManager;
    final Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Drawing utils
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG
            | Paint.DITHER_FLAG);
    private final Matrix matrix = new Matrix();
    // Camera
    private boolean mirrored;
    private boolean takingPicture;
    private SurfaceTexture surfaceTexture;
    private CameraCompat cameraImpl;
    private boolean previewing;
    private int cameraFacing;

    public CameraController(WindowManager windowManager,
                            AudioManager audioManager,
                            Listener listener,
                            int cameraFacing) {
        this.windowManager = windowManager;
        this.audioManager = audioManager;
        this.listener = listener;
        this.cameraFacing = cameraFacing;
    }

    public synchronized void startPreview(SurfaceTexture texture) {
        try {
            // The flash state is read before the old implementation is closed, so it survives a
            // restart; on the first start it is false.
            boolean flashEnabled = cameraImpl != null
                    && cameraImpl.isFlashEnabled();
            if (cameraImpl != null) {
                // This also clears previewing and takingPicture, so a capture still pending on the
                // old camera cannot block the new one.
                stopPreview();
            }
            // A fresh implementation is built every time, so the choice is re-evaluated against
            // the current camera facing.
            cameraImpl = useCamera2()
                    ? new Camera2Compat(this)
                    : new Camera1Controller(this, windowManager, audioManager);
            // This is stored before openCamera because onOpened sizes and renders into this
            // texture, and restartPreview reuses it.
            this.surfaceTexture = texture;
            cameraImpl.openCamera(cameraFacing);
            cameraImpl.setFlash(flashEnabled);
        } catch (Throwable e) {
            // Any failure here, including building the implementation, is reported as a camera
            // error; cameraImpl may then hold the new, partly opened instance.
            listener.showCameraError(e);
        }
    }

    private boolean useCamera2() {
        // Both conditions must hold, so on an API level below Lollipop, Camera1Controller is
        // always used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Camera2Compat.hasCameraFacing(cameraFacing);
    }

    public void restartPreview() {
        startPreview(surfaceTexture);
    }

    public synchronized void stopPreview() {
        if (cameraImpl != null) {
            cameraImpl.close();
        }
        previewing = takingPicture = false;
    }

    /**
     * The argument is passed negated to triggerAutoFocus. While a capture is pending, further
     * calls are ignored until onPictureTaken or onCaptureError clears takingPicture.
     */
    public void takePicture(boolean autoFocusOnSite) {
        if (previewing) {
            if (!takingPicture) {
                takingPicture = true;
                cameraImpl.triggerAutoFocus(!autoFocusOnSite);
            }
        } else {
            // Nothing else happens in this case; the call is only reported as a non-fatal problem.
            ThrowableReporter.reportNonFatal(new Throwable("Trying to take picture while camera isn't opened"));
        }
    }

    public void setMeteringArea(Rect focusRect, int width, int height) {
        if (cameraImpl != null) {
            cameraImpl.setFocusArea(focusRect, width, height);
        }
    }

    public void setFlash(boolean flashEnabled) {
        if (cameraImpl != null) {
            cameraImpl.setFlash(flashEnabled);
        }
    }

    public boolean isFlashEnabled() {
        return cameraImpl != null && cameraImpl.isFlashEnabled();
    }

    public void setZoom(int scale) {
        if (cameraImpl != null) {
            cameraImpl.setZoom(scale);
        }
    }

    public int getMaxZoom() {
        // Callers get 0 when no camera has been started.
        return cameraImpl != null ? cameraImpl.getMaxZoom() : 0;
    }

    @Override
    public void onOpened() {
        try {
            // This is set first so takePicture is accepted once the camera is open; the catch
            // below resets it if configuration fails.
            previewing = true;
            Pair<ImageSize, ImageSize> sizes = PreviewSizeChooser.chooseSizes(
                    ScreenUtils.getScreenSize(),
                    cameraImpl.getPreviewSizes(),
                    cameraImpl.getPictureSizes()
            );
            ImageSize previewSize = sizes.first;
            // The listener gets the preview size before the camera is configured with it.
            listener.onCameraOpened(previewSize);
            cameraImpl.configureSizes(sizes.first, sizes.second);
            // The texture buffer is matched to the chosen preview size before the preview starts
            // drawing into it.
            surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            cameraImpl.startPreview(surfaceTexture);
        } catch (Throwable e) {
            listener.showCameraError(e);
            previewing = false;
        }
    }

    @Override
    public void onClosed() {
        // Empty
    }

    @Override
    public void onError(Throwable throwable) {
        listener.showCameraError(throwable);
    }

    @Override
    public void onPictureTaken(byte[] data) {
        // This is cleared first, so a later takePicture is allowed even if decoding or filtering
        // below fails.
        takingPicture = false;
        try {
            Bitmap bitmap;

            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (OutOfMemoryError e) {
                ThrowableReporter.reportNonFatal(e);
                System.gc();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves each dimension, so a 4000x3000 image decodes to
                // 2000x1500. A second OutOfMemoryError falls through to the outer catch.
                options.inSampleSize = 2;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }

            Bitmap cropped = BitmapUtils.cropAndScale(bitmap,
                    this.mirrored,
                    this.matrix,
                    cameraImpl.getSensorOrientation(),
                    this.paint,
                    true);

            // The full-size decode is recycled once the cropped bitmap exists, to release its
            // memory before filtering.
            bitmap.recycle();
            bitmap = cropped;

            // The filter's mirrored flag comes from the front-facing check, not from the mirrored
            // field set by setMirrored.
            bitmap = this.listener.applyFilters(bitmap, this.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT);

            // The mirrored field chooses the callback: onFrameReady when true, onPictureTaken
            // otherwise, in both cases on the main thread.
            if (this.mirrored) {
                this.mainHandler.post(FlippedPictureTask.create(this, bitmap));
            } else {
                this.mainHandler.post(PictureTask.create(this, bitmap));
            }
        } catch (Throwable e) {
            System.gc();
            listener.showDefaultError(e);
        }
    }

    @Override
    public void onCaptureError(Throwable throwable) {
        takingPicture = false;
        listener.showDefaultError(throwable);
    }

    @Override
    public void onPreviewStarted() {
        listener.onCameraConfigured();
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public void setCameraFacing(int cameraFacing) {
        // The new facing takes effect only at the next startPreview or restartPreview.
        this.cameraFacing = cameraFacing;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public ImageSize getPictureSize() {
        // There is no null check, so this needs startPreview to have created an implementation
        // first.
        return cameraImpl.getPictureSize();
    }

}
