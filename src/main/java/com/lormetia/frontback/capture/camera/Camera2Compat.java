/*
 * Drives a camera2 device for preview, tap-to-focus, digital zoom, flash and single JPEG stills,
 * and reports every result to a CameraCallback. Calls must come in order: openCamera takes the
 * cameraLock permit and starts a background thread, and the device arrives in stateCallback. Then
 * configureSizes creates the JPEG ImageReader, startPreview builds a session with the preview and
 * reader surfaces, triggerAutoFocus takes a picture, and close ends it. One shared requestBuilder
 * holds the current preview settings, and flash, zoom, focus and capture steps change it and
 * rebuild requests, so settings persist between calls. A picture runs a state machine in
 * captureCallback (focus lock, optional AE precapture, then captureStillPicture), and
 * ImageSaveTask copies the resulting JPEG on the background thread.
 */
package com.lormetia.frontback.capture.camera;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaActionSound;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Size;
import android.view.Surface;

import com.lormetia.frontback.capture.hierarchy.ImageSize;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ThrowableReporter;

import logging.core.AppLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.LOLLIPOP) class Camera2Compat implements CameraCompat {

    /**
     * One permit guards opening and closing. openCamera takes it and each stateCallback outcome
     * returns it, so the acquire in closeCamera waits until a pending open has finished. The same
     * object is also the monitor shared by closeCamera and onConfigured.
     */
    private final Semaphore cameraLock = new Semaphore(1);

    /**
     * Used only to post the close completion, so onClosed runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set in onOpened and cleared on disconnect, error or close. getCameraCharacteristics throws
     * while it is null, so every capability query needs an open device.
     */
    private CameraDevice cameraDevice;
    CameraCallback callback;
    private CameraCaptureSession captureSession;
    private Surface previewSurface;
    private Surface captureSurface;
    private ImageReader imageReader;
    /**
     * Created anew by each openCamera. Camera state callbacks, capture results, image-available
     * events and ImageSaveTask all run on its thread, and stopBackgroundThread sets it back to
     * null.
     */
    private Handler backgroundHandler;
    private HandlerThread backgroundThread;

    /**
     * Holds the live preview settings. Flash, zoom, focus region and triggers are set here and
     * rebuilt into requests, so a value stays in every later build until overwritten; for example,
     * an AF trigger set by lockFocus is still present when setFlash resends the repeating request.
     */
    private CaptureRequest.Builder requestBuilder;
    private CaptureRequest previewRequest;

    /**
     * Stored even before a session exists; onConfigured, setFlash and runPrecaptureSequence read
     * it.
     */
    private boolean flashEnabled;
    private ImageSize pictureSize;
    /**
     * Created lazily at the first capture start and released in close.
     */
    private MediaActionSound shutterSound;

    /**
     * Each outcome returns the cameraLock permit taken in openCamera, which lets a later open or
     * close proceed.
     */
    private final CameraDevice.StateCallback stateCallback =
        new CameraDevice.StateCallback() {

            @Override public void onOpened(@NonNull CameraDevice camera) {
                // The device is stored before onOpened, so the callback can already query sizes
                // and capabilities; the permit is returned only after the callback returns.
                cameraDevice = camera;
                callback.onOpened();
                cameraLock.release();
            }

            @Override public void onDisconnected(@NonNull CameraDevice camera) {
                camera.close();
                cameraDevice = null;
                cameraLock.release();
            }

            @Override public void onError(@NonNull CameraDevice camera, int error) {
                camera.close();
                cameraDevice = null;
                cameraLock.release();
                // The permit is returned before onError, so an openCamera or close called from
                // onError does not wait on it.
                callback.onError(new RuntimeException("Camera device error " + error));
            }
        };

    /**
     * States of the still sequence. lockFocus enters WAITING_LOCK and runPrecaptureSequence enters
     * WAITING_PRECAPTURE. PICTURE_TAKEN has no case in processResult, so results that arrive after
     * the still request change nothing.
     */
    private static final int STATE_PREVIEW = 0;
    private static final int STATE_WAITING_LOCK = 1;
    private static final int STATE_WAITING_PRECAPTURE = 2;
    private static final int STATE_WAITING_NON_PRECAPTURE = 3;
    private static final int STATE_PICTURE_TAKEN = 4;

    /**
     * Advanced by processResult on the background thread. lockFocus and runPrecaptureSequence set
     * it just before sending their request, so the matching results are read in the new state.
     */
    private int captureState = STATE_PREVIEW;

    private final ImageReader.OnImageAvailableListener imageListener =
        new ImageReader.OnImageAvailableListener() {

            // Set after the first image, so this listener (one per Camera2Compat) posts only one
            // image for saving. With maxImages 1 in configureSizes, the reader holds at most that
            // image.
            boolean handled = false;

            @Override public void onImageAvailable(ImageReader reader) {
                if(!handled) {
                    // The image is acquired here while the reader is open; the copy and the
                    // callback happen later in ImageSaveTask.
                    backgroundHandler.post(new ImageSaveTask(reader.acquireNextImage(), callback));
                    handled = true;
                }
            }
        };

    /**
     * Copies the JPEG out of an Image and hands the bytes to the callback on the background
     * thread.
     */
    private class ImageSaveTask implements Runnable {

        private final Image image;

        private CameraCallback callback;

        ImageSaveTask(Image image, CameraCallback callback) {
            this.image = image;
            this.callback = callback;
        }

        @Override public void run() {
            // A JPEG Image carries its compressed data in a single plane, so plane 0 holds the
            // whole file.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);

            // The bytes are copied before closing because the plane buffer is no longer valid once
            // the Image is closed; closing also frees the reader's single slot.
            image.close();
            callback.onPictureTaken(bytes);
        }
    }

    /**
     * Receives results for the repeating preview and for the lockFocus, precapture and focus-area
     * requests, and feeds both partial and total results to processResult.
     */
    private CameraCaptureSession.CaptureCallback captureCallback
        = new CameraCaptureSession.CaptureCallback() {

        private void processResult(CaptureResult result) {
            switch (captureState) {
                case STATE_PREVIEW: {
                    // We have nothing to do when the camera preview is working normally.
                    break;
                }
                // A locked AF state, whether focused or not, leads straight to the still when AE
                // has converged or reports nothing; otherwise AE precapture runs first. Any other
                // AF state keeps waiting for later results.
                case STATE_WAITING_LOCK: {
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    if (afState == null) {
                        // A complete result without an AF state means the device reports none, so
                        // the still is taken at once. Partial results may not carry it yet.
                        if (result instanceof TotalCaptureResult) {
                            captureState = STATE_PICTURE_TAKEN;
                            captureStillPicture();
                        }
                    } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState ||
                        CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                        // CONTROL_AE_STATE can be null on some devices
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        if (aeState == null ||
                            aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            captureState = STATE_PICTURE_TAKEN;
                            captureStillPicture();
                        } else {
                            runPrecaptureSequence();
                        }
                    }
                    break;
                }
                // The state moves on once AE reports that metering started or finished or that
                // flash is required; a missing AE state also counts.
                case STATE_WAITING_PRECAPTURE: {
                    // CONTROL_AE_STATE can be null on some devices
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null ||
                        aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                        aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED ||
                        aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                        captureState = STATE_WAITING_NON_PRECAPTURE;
                    }
                    break;
                }
                // Any AE state other than PRECAPTURE, or none at all, means metering has ended.
                // Setting PICTURE_TAKEN first keeps a later result from starting a second capture.
                case STATE_WAITING_NON_PRECAPTURE: {
                    // CONTROL_AE_STATE can be null on some devices
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        captureState = STATE_PICTURE_TAKEN;
                        captureStillPicture();
                    }
                    break;
                }
            }
        }

        @Override public void onCaptureProgressed(@NonNull CameraCaptureSession session,
                                                  @NonNull CaptureRequest request,
                                                  @NonNull CaptureResult partialResult) {
            processResult(partialResult);
        }

        @Override public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                                 @NonNull CaptureRequest request,
                                                 @NonNull TotalCaptureResult result) {
            processResult(result);
        }
    };

    private final CameraManager cameraManager;

    /**
     * The CameraManager comes from the app's injector; no camera is opened here.
     */
    Camera2Compat(CameraCallback callback) {
        this.callback = callback;
        cameraManager = Injector.getAppComponent().getCameraManager();
    }

    /**
     * Returns the verdict for the first camera whose LENS_FACING matches the requested legacy
     * Camera facing constant. The result is true only when needsLegacyWorkaround holds and
     * isLevelAtLeast reports FULL support. Any other device, no matching lens or a
     * CameraAccessException gives false.
     */
    static boolean hasCameraFacing(int cameraFacing) {
        try {
            CameraManager cameraManager = Injector.getAppComponent().getCameraManager();
            String[] cameraIds = cameraManager.getCameraIdList();
            for (String cameraId : cameraIds) {
                int requestedLevel = CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL;
                CameraCharacteristics cameraCharacteristics = cameraManager
                    .getCameraCharacteristics(cameraId);

                Integer cameraLevel = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if(cameraLevel != null && cameraLevel == CameraCharacteristics.LENS_FACING_FRONT
                    && cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    boolean hasDeviceFrontCam = false;

                    if (needsLegacyWorkaround()) {
                        hasDeviceFrontCam = isLevelAtLeast(cameraCharacteristics, requestedLevel);
                    }
                    return hasDeviceFrontCam;
                } else if (cameraLevel != null && cameraLevel == CameraCharacteristics.LENS_FACING_BACK
                    && cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    boolean hasDeviceFrontCam = false;

                    if (needsLegacyWorkaround()) {
                        hasDeviceFrontCam = isLevelAtLeast(cameraCharacteristics, requestedLevel);
                    }
                    return hasDeviceFrontCam;
                }

                // Reached only for cameras facing the other way, so their hardware level is logged
                // before the next id is tried.
                AppLog.debug("INFO_SUPPORTED_HARDWARE_LEVEL "
                    + cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL));
            }
        } catch (CameraAccessException e) {
            return false;
        }
        return false;
    }

    /**
     * Checks the device's manufacturer and product against a fixed list of models.
     *
     * @return true if the device is one of the listed models
     */
    private static boolean needsLegacyWorkaround() {
        return ("Huawei".equalsIgnoreCase(Build.MANUFACTURER)
            && "angler".equalsIgnoreCase(Build.PRODUCT)) || ("LGE".equalsIgnoreCase(Build.MANUFACTURER)
            && "bullhead".equalsIgnoreCase(Build.PRODUCT)) || ("motorola".equalsIgnoreCase(Build.MANUFACTURER) && "shamu".equalsIgnoreCase(Build.PRODUCT))
            || ("LGE".equalsIgnoreCase(Build.MANUFACTURER)
            && "hammerhead".equalsIgnoreCase(Build.PRODUCT)) || ("Google".equalsIgnoreCase(Build.MANUFACTURER)
            && ("sailfish".equalsIgnoreCase(Build.PRODUCT) || "marlin".equalsIgnoreCase(Build.PRODUCT)));
    }

    /**
     * LEGACY matches only an exact request; for example, a LEGACY camera asked for FULL gives
     * false. Other levels compare numerically, so a FULL camera asked for FULL gives true, and a
     * missing level gives false.
     */
    private static boolean isLevelAtLeast(CameraCharacteristics cameraCharacteristics, int requestedLevel) {

        Integer cameraLevel = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (cameraLevel == null || cameraLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            return cameraLevel != null && requestedLevel == cameraLevel;
        }

        return requestedLevel <= cameraLevel;
    }

    /**
     * Waits up to 2.5 s for the permit. A timeout, an interrupt or a missing camera is sent to
     * ThrowableReporter rather than thrown to the caller, and the caller gets no callback for it.
     * A successful open arrives later through stateCallback.
     */
    @Override
    public void openCamera(int cameraFacing) {

        try {

            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening. Please retry");
            }
            //If null we don't have that camera.
            String cameraId = findCameraId(cameraFacing);
            if (cameraId == null) {
                // Returned before throwing because stateCallback will never run for this attempt.
                cameraLock.release();
                throw new CameraAccessException(CameraAccessException.CAMERA_ERROR,
                    "can't find camera with " + cameraFacing);
            }

            // A fresh handler thread for each open; close stops it through stopBackgroundThread.
            backgroundThread = new HandlerThread("CameraBackground");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());

            try {
                cameraManager.openCamera(cameraId, stateCallback, backgroundHandler);
            } catch (SecurityException error){
                // On a missing permission stateCallback is never invoked, so the permit is returned
                // here and the caller is told through onError.
                AppLog.e("Error in Camera2Compat(open): ", error);
                cameraLock.release();
                callback.onError(error);
            }
        } catch (InterruptedException interruptedError) {
            reportError(new RuntimeException("Interrupted while trying to lock camera opening.", interruptedError));
        } catch (Exception error) {
            reportError(error);
        }
    }

    /**
     * Maps a legacy Camera facing constant to the first camera2 id with the matching LENS_FACING.
     * Returns null when none matches or when the ids can't be listed.
     */
    private String findCameraId(int cameraFacing) {
        String[] cameraIds = getCameraIds();
        String cameraId = null;
        for (String id : cameraIds) {
            try {
                CameraCharacteristics c = cameraManager.getCameraCharacteristics(id);
                Integer curCameraFacing = c.get(CameraCharacteristics.LENS_FACING);
                if ((cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT &&
                    curCameraFacing != null && curCameraFacing == CameraCharacteristics.LENS_FACING_FRONT) ||
                    (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK &&
                        curCameraFacing != null && curCameraFacing == CameraCharacteristics.LENS_FACING_BACK)) {
                    cameraId = id;
                    break;
                }
            } catch (CameraAccessException cameraAccessError) {
                // Skip cameras whose characteristics can't be read.
            }
        }
        return cameraId;
    }

    /**
     * An empty array on failure makes findCameraId return null, which openCamera then reports as a
     * missing camera.
     */
    private String[] getCameraIds() {
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException cameraAccessError) {
            AppLog.e("Error in Camera2Compat(getCameraIdList) ", cameraAccessError);
        }
        return new String[0];
    }

    @Override
    public void close() {
        // Order matters here. The device and surfaces close first. Then the background thread
        // drains its queued work, including a pending ImageSaveTask. Only then are the image
        // reader closed and onClosed posted to the main thread.
        closeCamera();
        stopBackgroundThread();
        if (null != imageReader) {
            imageReader.close();
            imageReader = null;
        }
        if (null != shutterSound) {
            shutterSound.release();
            shutterSound = null;
        }
        mainHandler.post(CloseCompletionTask.create(this));
    }

    /**
     * Called by CloseCompletionTask, so onClosed runs on the main thread after close has released
     * everything.
     */
    static void notifyClosed(Camera2Compat compat) {
        compat.callback.onClosed();
    }

    /**
     * Acquiring the permit waits, with no timeout, for an open in progress to reach stateCallback.
     * Holding the monitor keeps onConfigured from installing a session while the device is being
     * closed.
     */
    private void closeCamera() {
        synchronized (cameraLock) {
            try {
                cameraLock.acquire();

                closeCaptureSession();
                if (null != cameraDevice) {
                    cameraDevice.close();
                    cameraDevice = null;
                }
                if (null != captureSurface) {
                    captureSurface.release();
                    captureSurface = null;
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting is rethrown unchecked out of close.
                throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
            } finally {
                cameraLock.release();
            }

            if (null != previewSurface) {
                previewSurface.release();
                previewSurface = null;
            }
        }
    }

    private void closeCaptureSession() {
        if (null != captureSession) {
            captureSession.close();
            captureSession = null;
        }
    }

    /**
     * join waits for the thread to finish the messages queued before quitSafely. If the join is
     * interrupted, the thread and handler fields stay set.
     */
    private void stopBackgroundThread() {
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler = null;
            } catch (InterruptedException backgroundThreadError) {
                AppLog.e("Error in Camera2Compat(stopBackgroundThread)", backgroundThreadError);

            }
        }
    }

    /**
     * Needs an opened device and a reader from configureSizes. The session gets both the preview
     * and reader surfaces, so a still can later target the reader without a new session, while the
     * preview request targets only the preview surface. Configuration finishes asynchronously on
     * the background thread.
     */
    @Override
    public void startPreview(final SurfaceTexture surfaceTexture) {
        assert surfaceTexture != null;

        try {
            List<Surface> surfaceList = new ArrayList<>();
            previewSurface = new Surface(surfaceTexture);
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            surfaceList.add(previewSurface);
            if (captureSurface != null) {
                captureSurface.release();
                captureSurface = null;
            }
            surfaceList.add(imageReader.getSurface());
            requestBuilder.addTarget(previewSurface);
            cameraDevice.createCaptureSession(surfaceList, new CameraCaptureSession.StateCallback() {

                @Override
                public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                    synchronized (cameraLock) {
                        // close may have run before configuration finished; a null device means
                        // the session is dropped and no preview starts.
                        if (null == cameraDevice) {
                            return;
                        }

                        captureSession = cameraCaptureSession;

                        try {
                            // Continuous picture AF is preferred. With only AUTO available, a
                            // trigger START is set to run one focus pass.
                            if (supportsContinuousAf()) {
                                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                            } else if (supportsAutoAf()) {
                                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                    CaptureRequest.CONTROL_AF_MODE_AUTO);
                                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                                    CameraMetadata.CONTROL_AF_TRIGGER_START);
                            }
                            if (isFlashAvailable() && flashEnabled) {
                                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                    CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                            } else {
                                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                    CaptureRequest.CONTROL_AE_MODE_ON);
                            }

                            // previewRequest keeps this first repeating request; later changes are
                            // rebuilt from requestBuilder.
                            previewRequest = requestBuilder.build();
                            captureSession.setRepeatingRequest(previewRequest, captureCallback,
                                backgroundHandler);

                            callback.onPreviewStarted();
                            // Applies the stored flash choice again, which resends the repeating
                            // request with the same AE mode.
                            setFlash(flashEnabled);
                        } catch (CameraAccessException previewBuildError) {
                            AppLog.e("Error in Camera2Compat(onConfigured)", previewBuildError);
                        }
                    }
                }

                // No session is kept, and the caller learns of the failure only through onError.
                @Override public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                    callback.onError(new RuntimeException("Configuration failed"));
                }
            }, backgroundHandler);
        } catch (CameraAccessException previewAccessError) {
            AppLog.e("Error in Camera2Compat(startPreview)", previewAccessError);
        }
    }

    /**
     * Called from processResult on the background thread once focus and exposure have settled. AF
     * mode, AE mode and crop region are copied from the preview builder, so the still keeps the
     * preview's focus, flash and zoom. The JPEG arrives through imageListener, not through this
     * callback.
     */
    private void captureStillPicture() {
        try {
            CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(imageReader.getSurface());
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, requestBuilder.get(CaptureRequest.CONTROL_AF_MODE));
            captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, requestBuilder.get(CaptureRequest.CONTROL_AE_MODE));
            Rect zoomRect = this.requestBuilder.get(CaptureRequest.SCALER_CROP_REGION);
            captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
            CameraCaptureSession.CaptureCallback CaptureCallback =
                new CameraCaptureSession.CaptureCallback() {

                    @Override public void onCaptureStarted(@NonNull CameraCaptureSession session,
                                                           @NonNull CaptureRequest request,
                                                           long timestamp, long frameNumber) {
                        // Created on first use and reused after that; close releases it.
                        if (shutterSound == null) {
                            shutterSound = new MediaActionSound();
                        }
                        MediaActionSound sound = shutterSound;
                        sound.play(MediaActionSound.SHUTTER_CLICK);
                    }
                };
            captureSession.stopRepeating();
            // The repeating preview is stopped before the single capture. A null handler delivers
            // this callback on the current thread's looper, which here is the background thread.
            captureSession.capture(captureBuilder.build(), CaptureCallback, null);

        } catch (CameraAccessException error) {
            AppLog.e("Error in Camera2Compat(captureStillPicture)", error);
            callback.onCaptureError(error);
        }
    }

    /**
     * Starts the still sequence. With AUTO AF support it sends one request carrying the AF trigger
     * and waits in WAITING_LOCK. With autoFocus false both triggers are set to IDLE, so the lock
     * check depends on the AF state the device already reports. Without AUTO AF it goes straight
     * to AE precapture.
     */
    private void lockFocus(boolean autoFocus) {
        try {
            if (supportsAutoAf()) {
                if (autoFocus) {
                    requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
                } else {
                    requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
                    requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
                }
                captureState = STATE_WAITING_LOCK;
                captureSession.capture(requestBuilder.build(), captureCallback,
                    backgroundHandler);

            } else {
                runPrecaptureSequence();
            }
        } catch (CameraAccessException error) {
            AppLog.e("Error in Camera2Compat(lockFocus)", error);
            callback.onCaptureError(error);
        }
    }

    /**
     * Sends one request with the AE precapture trigger set to START, using always-flash AE when
     * flash is wanted, and waits in WAITING_PRECAPTURE. Both settings stay on requestBuilder for
     * later requests.
     */
    private void runPrecaptureSequence() {
        try {
            requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);

            if(flashEnabled) {
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
            }

            captureState = STATE_WAITING_PRECAPTURE;
            captureSession.capture(requestBuilder.build(), captureCallback,
                backgroundHandler);

        } catch (CameraAccessException error) {
            AppLog.e("Error in Camera2Compat(runPrecaptureSequence)", error);
            callback.onCaptureError(error);
        }
    }

    /**
     * Lists every output size the open camera supports for a SurfaceTexture target.
     */
    @Override
    public List<ImageSize> getPreviewSizes() {
        CameraCharacteristics characteristics = getCameraCharacteristics();
        StreamConfigurationMap map = characteristics
            .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        //Getting the sizes of the surfaceTexture(preview).
        List<ImageSize> sizes = new ArrayList<>();
        Size[] snapSizes = map.getOutputSizes(SurfaceTexture.class);
        for (Size size : snapSizes) {
            sizes.add(new ImageSize(size.getWidth(), size.getHeight()));
        }
        return sizes;
    }

    /**
     * Lists the JPEG output sizes, the same format the ImageReader in configureSizes uses.
     */
    @Override
    public List<ImageSize> getPictureSizes() {
        CameraCharacteristics characteristics = getCameraCharacteristics();
        StreamConfigurationMap map = characteristics
            .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        List<ImageSize> sizes = new ArrayList<>();
        Size[] snapSizes = map.getOutputSizes(ImageFormat.JPEG);
        for (Size size : snapSizes) {
            sizes.add(new ImageSize(size.getWidth(), size.getHeight()));
        }
        return sizes;
    }

    /**
     * Null until configureSizes runs.
     */
    @Override
    public ImageSize getPictureSize() {
        return pictureSize;
    }

    /**
     * Returns the rotation in degrees reported by the camera, or 0 when the key is absent.
     */
    @Override
    public int getSensorOrientation() {
        Integer sensorOrientation = getCameraCharacteristics()
            .get(CameraCharacteristics.SENSOR_ORIENTATION);

        return sensorOrientation == null
            ? 0
            : sensorOrientation;
    }

    /**
     * Every capability query goes through here, so each one throws while no device is open and
     * each one fetches the characteristics again.
     */
    private CameraCharacteristics getCameraCharacteristics() {
        if (cameraDevice == null) {
            throw new RuntimeException("mCameraDevice is null !");
        }

        try {
            return cameraManager.getCameraCharacteristics(
                String.valueOf(cameraDevice.getId()));
        } catch (CameraAccessException error) {
            AppLog.e("Error in Camera2Compat(getCameraCharacteristics)", error);
            throw new RuntimeException(error);
        }
    }

    /**
     * Starts a picture only when a session exists; otherwise nothing happens and no callback
     * fires.
     */
    @Override
    public void triggerAutoFocus(boolean autoFocus) {
        if (captureSession != null) {
            lockFocus(autoFocus);
        }
    }

    /**
     * The choice is always stored. With a session, the AE mode is also rewritten and the repeating
     * request resent, and always-flash AE is used only when the camera reports a flash.
     */
    @Override
    public void setFlash(boolean on) {
        flashEnabled = on;
        if (captureSession != null) {
            if (this.flashEnabled && isFlashAvailable()) {
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
            } else {
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON);
            }

            try {
                captureSession.setRepeatingRequest(requestBuilder.build(),
                    captureCallback, backgroundHandler);
            } catch (CameraAccessException changeFlashError) {
                AppLog.e("Error in Camera2Compat(setFlash)", changeFlashError);
            }
        }
    }

    @Override
    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    /**
     * True when CONTINUOUS_PICTURE is among the listed AF modes; an absent list gives false.
     */
    private boolean supportsContinuousAf() {
        CameraCharacteristics characteristics = getCameraCharacteristics();
        int[] availableModes =
            characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (availableModes != null) {
            for (int mode : availableModes) {
                if (CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE == mode) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same check as supportsContinuousAf, but for the AUTO mode.
     */
    public boolean supportsAutoAf() {
        CameraCharacteristics characteristics = getCameraCharacteristics();
        int[] availableModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (availableModes != null) {
            for (int mode : availableModes) {
                if (CameraMetadata.CONTROL_AF_MODE_AUTO == mode) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A missing FLASH_INFO_AVAILABLE counts as no flash.
     */
    public boolean isFlashAvailable() {
        CameraCharacteristics characteristics = getCameraCharacteristics();
        Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        return available == null ? false : available;
    }

    /**
     * touchRect is in pixels of a view of the given width and height. The rect is scaled to the
     * active array, sent once with an AF trigger START, then the trigger is set back to IDLE for
     * the repeating request so it isn't resent every frame. AF mode stays AUTO on the builder
     * afterwards, and access errors are ignored.
     */
    @Override
    public void setFocusArea(Rect touchRect, int width, int height) {
        if (cameraDevice != null && supportsFocusRegions()) {

            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CameraMetadata.CONTROL_AF_MODE_AUTO);
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_START);

            Rect cropSensorSize = getActiveArraySize();
            // The scale factor uses float division, and width and height must be non-zero. For
            // example, sensorWidth 3999 with a view width of 1080 gives a factor of about 3.7, so
            // touch x 540 maps to 1999.
            int sensorWidth = cropSensorSize.width() - 1;
            int sensorHeight = cropSensorSize.height() - 1;

            // Scale the view coordinates to the sensor's active array.
            int left = (int) (touchRect.left * ((float) sensorWidth / width));
            int top = (int) (touchRect.top * ((float) sensorHeight / height));
            int right = (int) ((float) sensorWidth / width * touchRect.right);
            int bottom = (int) ((float) sensorHeight / height * touchRect.bottom);

            Rect focusRect = new Rect(left, top, right, bottom);
            MeteringRectangle[] focus = { new MeteringRectangle(focusRect,
                    MeteringRectangle.METERING_WEIGHT_MAX) };

            requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, focus);

            try {
                captureSession.capture(requestBuilder.build(),
                        captureCallback, backgroundHandler);
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                        CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
                captureSession.setRepeatingRequest(requestBuilder.build(),
                        captureCallback, backgroundHandler);
            } catch (CameraAccessException ignore) {
            }
        }
    }

    /**
     * zoom is in tenths, like getMaxZoom, and runs from 0 (full array) to maxZoom, where the crop
     * shrinks to the array size times 10/maxZoom. Out-of-range values, or a camera with no
     * reported zoom, leave the crop unchanged.
     */
    @Override
    public void setZoom(int zoom) {
        int maxZoom = getMaxZoom();
        if(maxZoom == 0 || zoom > maxZoom || zoom < 0){
            return;
        }

        Rect rect = getCameraCharacteristics().get(
                CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        // Example with a 4000x3000 array and max zoom 4.0 (maxZoom 40). The smallest crop width is
        // 4000*10/40=1000, then the step is (4000-1000)/80=37. At zoom 21 the offset is 777,
        // rounded down to 776. The height offset becomes 588, so the crop is (776,588,3224,2412).
        int widthDecrement = rect.width() * 10 / maxZoom;
        int heightDecrement = rect.height() * 10 / maxZoom;

        widthDecrement = (rect.width() - widthDecrement) / (2 * maxZoom);
        heightDecrement = (rect.height() - heightDecrement) / (2 * maxZoom);

        widthDecrement = widthDecrement * zoom;
        heightDecrement = heightDecrement * zoom;

        //Round the crop offsets down to a multiple of 4.
        widthDecrement = widthDecrement - (widthDecrement & 0x3);
        heightDecrement = heightDecrement - (heightDecrement & 0x3);

        Rect newRect = new Rect(widthDecrement, heightDecrement,
                rect.width() - widthDecrement, rect.height() - heightDecrement);

        requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, newRect);

        try {
            // Catching NullPointerException covers a call made before any session exists; the crop
            // region is still stored on the builder.
            captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException | NullPointerException error){
            AppLog.e("Error in Camera2Compat(zoom)", error);
        }
    }

    /**
     * Returns the maximum digital zoom in tenths, rounded. For example, a reported 1.0 gives 10,
     * and setZoom then computes a step of (W-W)/20 = 0, so every zoom keeps the full array. 0
     * means the key is absent.
     */
    @Override
    public int getMaxZoom() {
        Float maxZoom = getCameraCharacteristics().get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        //No zoom !
        return maxZoom == null ? 0 : Math.round(maxZoom * 10);
    }

    /**
     * Focus regions are usable when the camera allows at least one AF region.
     */
    private boolean supportsFocusRegions() {
        Integer maxRegionsAf = getCameraCharacteristics()
                .get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        return maxRegionsAf != null && maxRegionsAf > 0;
    }

    private Rect getActiveArraySize() {
        return getCameraCharacteristics()
                .get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    }

    /**
     * Creates the JPEG reader at the picture size with room for one image. It must run before
     * startPreview, which adds the reader's surface, and after openCamera, whose backgroundHandler
     * delivers the listener.
     */
    @Override
    public void configureSizes(ImageSize previewSize, ImageSize pictureSize) {
        this.pictureSize = pictureSize;
        imageReader = ImageReader.newInstance(pictureSize.getWidth(),
            pictureSize.getHeight(), ImageFormat.JPEG, 1);
        imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);
    }

    /**
     * A non-fatal report only; the caller is not notified.
     */
    private void reportError(Exception error) {
        ThrowableReporter.reportNonFatal(error);
    }
}
