/*
 * Shows a live camera preview on a TextureView and takes pictures from it. The constructor opens
 * the camera. Each time the texture becomes available or changes size, surfaceEvent configures
 * sizes, orientation and layout and attaches the texture, reopening the camera if it has been
 * released. takePicture either shoots at once after a touch on the preview, or autofocuses first
 * and shoots in the focus callback. stop, stopAsync and the texture-destroyed callback release the
 * camera.
 */
package com.lormetia.frontback;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lormetia.frontback.tools.CameraUtils;
import com.lormetia.frontback.tools.DisplayUtil;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends TextureView implements TextureView.SurfaceTextureListener {

	/**
	 * Requested flash state, kept even when the camera cannot apply it.
	 */
	private boolean flash = false;
	private boolean cameraReady = false;
    private boolean customFocus = false;
    /**
     * Checked by onSurfaceTextureDestroyed to decide whether the camera still needs stopping.
     */
    private boolean previewStopped = false;
    protected int mPreviewId;
    protected Camera mCamera;
    private int mCameraId;
    /**
     * Stored so surfaceEvent can re-arm it whenever the texture is reattached, since a one-shot
     * callback fires only once.
     */
    private Camera.PreviewCallback previewCallback = null;
    private PreviewReadyCallback mPreviewReadyCallback = null;
    protected Context mActivity;

    public CameraPreview(Context activity, int cameraId) {
        super(activity);
        mActivity = activity;

        setSurfaceTextureListener(this);

        // An id not below the camera count falls back to the back-facing constant; e.g. asking for
        // id 1 on a one-camera device opens the back camera.
        if (Camera.getNumberOfCameras() > cameraId) {
            mCameraId = cameraId;
        } else {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        // Opened eagerly, so the camera is held from construction until stop or stopAsync.
        // Camera.open throws a RuntimeException if the camera is in use.
        mCamera = Camera.open(mCameraId);

        if (flash) {
            setFlash(true);
        }
    }

    /**
     * customFocus is never cleared, so after the first touch every takePicture call skips
     * autofocus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// any touch on the preview counts as a manual focus
    	customFocus = true;
    	
    	return super.onTouchEvent(event);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceEvent(surface, width, height, true);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceEvent(surface, width, height, false);
    }

        public void surfaceEvent(SurfaceTexture surface, int width, int height, boolean onTextureAvailable) {
            // Any IOException or RuntimeException from the steps below is swallowed, and
            // cameraReady stays false.
            try {
                // Cleared first, so isReady reports false while the camera is reconfigured.
                // doSurfaceReady sets it again once the preview runs.
                cameraReady = false;
                doSurfaceReady(width, height, onTextureAvailable);
                mCamera.setPreviewTexture(surface);
                if (previewCallback != null) {
                    mCamera.setOneShotPreviewCallback(previewCallback);
                }
            } catch (IOException | RuntimeException e) {
            }
        }

    private void doSurfaceReady(int width, int height, boolean firstTime) {

        // A camera released by stop or stopAsync is reopened and fully set up here. The layout
        // then uses the screen size, not the texture size passed in: e.g. on a 1080x1920 screen
        // with a 60-pixel status bar, the height is (1920 - 60) / 2 = 930.
        if(isDestroyed()) {
            setSurfaceTextureListener(this);
            mCamera = Camera.open(mCameraId);

            Camera.Parameters cameraParams = mCamera.getParameters();
            CameraUtils.choosePreviewAndPictureSize(cameraParams);
            mCamera.setParameters(cameraParams);

            adjustSurfaceLayoutSize(cameraParams, MyApplication.getApplicationInstance().getMetrics().widthPixels,
                    (MyApplication.getApplicationInstance().getMetrics().heightPixels - DisplayUtil.getStatusBarHeight(this.getContext())) / 2);

            setDisplayOrientation();

            mCamera.startPreview();
            cameraReady = true;
            previewStopped = false;
        } else {
            // The held camera is stopped before its parameters change.
            mCamera.stopPreview();

            Camera.Parameters cameraParams = mCamera.getParameters();
            // On first availability, sizes are chosen and the layout is set, but the preview is
            // left stopped. Only the size-changed path restarts it, notifies the ready callback
            // and autofocuses.
            if (firstTime) {
                CameraUtils.choosePreviewAndPictureSize(cameraParams);
                mCamera.setParameters(cameraParams);
                adjustSurfaceLayoutSize(cameraParams, width, height);
            } else {
            	setDisplayOrientation();
                try {
                    mCamera.startPreview();
                    previewStopped = false;
                    }catch(Exception e){
                        // If the preview cannot restart, cameraReady stays false and neither the
                        // ready callback nor autofocus runs.
                        Toast.makeText(mActivity, "Can't start preview", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (mPreviewReadyCallback != null) {
                        mPreviewReadyCallback.onPreviewReady();
                    }
                    cameraReady = true;

                    autofocus();
                }        
            }
        }

    /*
     * Scales the preview so that it fills the available width, then shifts it up
     * so that it is vertically centred in the available height.
     */
    protected boolean adjustSurfaceLayoutSize(Camera.Parameters cameraParams, int availableWidth, int availableHeight) {

        // The preview height is matched to the available width, so the view takes the scaled
        // height as its width and the scaled width as its height. E.g. a 1280x720 preview in 1080
        // by 900 gives ratio 1.5 and a 1920x1080 scaled size. toppadding is then (1920 - 900) / 2
        // = 510, so the view is 1080 wide and 1920 tall, with a top margin of -510.
        int camWidth = cameraParams.getPreviewSize().width;
        int camHeight = cameraParams.getPreviewSize().height;

        float ratio = (float) availableWidth / camHeight;
        // The compound assignment truncates back to int after the float multiply.
        camWidth *= ratio;
        camHeight *= ratio;

        int toppadding = (camWidth - availableHeight) / 2;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(camHeight, camWidth);
        params.topMargin = -toppadding;

        setLayoutParams(params);

        return true;
    }

    public void takePicture(final boolean shutter, final Camera.PictureCallback takePictureCallback) {
    	// Set again only by the failure path of the private takePicture, by restartPreview, or by
    	// a later surface setup.
    	cameraReady = false;
    	
    	// After a touch, the current focus is kept; otherwise autofocus runs first and the picture
    	// is taken from its callback.
    	if (isCustomFocus()) {
            takePicture(mCamera, shutter, takePictureCallback);
        } else {
            autofocus(shutter, takePictureCallback);
        } 
    }
    
    private void takePicture(Camera mCamera,final boolean shutter, Camera.PictureCallback picCallback){
    	
    	Camera.ShutterCallback sc = null;
    	// Without the shutter flag, no shutter callback is passed and no sound plays.
    	if (shutter) {
          sc = new Camera.ShutterCallback() {
              @Override
              public void onShutter() {
                  ((AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_RIGHT);
              }
          };
      }
        
        try {
             // Only the JPEG callback is given, so raw data is not requested.
             mCamera.takePicture(sc, null, picCallback);
        }
        catch(RuntimeException rte) {
            Toast t = Toast.makeText(getContext(), "The camera failed while taking the picture, please retry.", Toast.LENGTH_LONG);
            t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            t.show();
            // Restarting the preview after a failed capture, and restoring cameraReady, lets the
            // user retry.
            if(mCamera != null) {
                mCamera.stopPreview();
                mCamera.startPreview();
            }
            cameraReady = true;
            Crashlytics.logException(rte);
        }
    }
    
    protected void setDisplayOrientation(){
    	
    	int angle;

        // mActivity must be an Activity here, or the cast throws ClassCastException. The angle
        // equals (90 - display rotation in degrees) mod 360; e.g. ROTATION_180 gives (90 - 180 +
        // 360) % 360 = 270.
        Display display = ((Activity) mActivity).getWindowManager().getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_0: // This is display orientation
                angle = 90; // This is camera orientation
                break;
            case Surface.ROTATION_90:
                angle = 0;
                break;
            case Surface.ROTATION_180:
                angle = 270;
                break;
            case Surface.ROTATION_270:
                angle = 180;
                break;
            default:
                angle = 90;
                break;
        }
        mCamera.setDisplayOrientation(angle);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Stops and releases the camera unless previewStopped is set. Returning true lets the
            // view release the SurfaceTexture itself.
            if (!previewStopped) {
                stop();
            }

            return true;
        }

    /**
     * Clears the preview callback before release, and nulls mCamera so that isDestroyed turns true
     * and the next surface event reopens the camera.
     */
    public void stop() { 
         if (mCamera != null) {
             mCamera.stopPreview();
             mCamera.setPreviewCallback(null);
             mCamera.release();
             mCamera = null;
         }
     }

    /**
     * Does the same release as stop, but on a new thread so the caller does not wait.
     * RuntimeExceptions from the camera there are ignored.
     */
    public void stopAsync() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mCamera != null) {
                        mCamera.stopPreview();
                        mCamera.setPreviewCallback(null);
                        mCamera.release();
                        mCamera = null;
                    }
                } catch(RuntimeException e) {
                }
            }
        });
        worker.start();
    }

    /**
     * True once stop or stopAsync has released the camera.
     */
    public boolean isDestroyed() {
		return (mCamera == null);
	}

	public void restartPreview() { 
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.startPreview();
            cameraReady = true;
        }
    }

    public boolean isPortrait() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Stored as well as applied, so it is re-armed on the next surface event even when no camera
     * is held now.
     */
    public void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(callback);
        }
	}

    /**
     * Not stored, so a callback set while no camera is held is dropped.
     */
    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback);
        }
    }

	public void setOnPreviewReady(PreviewReadyCallback cb) {
		mPreviewReadyCallback = cb;		
	}
    
    public boolean isCustomFocus() {
		return customFocus;
	}
    
    public int getPreviewId() {
        return mPreviewId;
    }

    public void setPreviewId(final int id) {
        mPreviewId = id;
    }

	/**
	 * Applies only to a held camera that is not front-facing. The flag is stored first, so
	 * getFlash reports it either way.
	 */
	public void setFlash(boolean flash) { 
		this.flash = flash;

        if ((mCamera != null) && (mCameraId != Camera.CameraInfo.CAMERA_FACING_FRONT)) {
            Camera.Parameters camParams = null;
            try {
                camParams = mCamera.getParameters();
            } catch (RuntimeException e) {
                return;
            }

            final List<String> supportedFlashModes = camParams.getSupportedFlashModes();
            boolean onlyOffModeSupported = false;
            if (supportedFlashModes != null) {
                // A list holding only the off mode means there is no usable flash.
                if (supportedFlashModes.size() == 1 && Camera.Parameters.FLASH_MODE_OFF.equalsIgnoreCase(supportedFlashModes.get(0))) {
                    onlyOffModeSupported = true;
                }
            }

            // getFlashMode returns null when the camera has no flash. That case and the off-only
            // case are both logged and skipped.
            if ((camParams.getFlashMode() != null) && (!onlyOffModeSupported)) {
                if (flash) {
                    camParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                } else {
                    camParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }

                try {
                    mCamera.setParameters(camParams);
                } catch (RuntimeException rte) {
                    Crashlytics.logException(rte);
                }
            } else {
                Log.e("Frontback", "Flash not available");
            }
        }
    }

    public boolean getFlash() { return flash; }
    
    public boolean isReady(){
    	return cameraReady;
    }

	/**
	 * Focuses with no picture callback, so nothing is shot afterwards.
	 */
	public void autofocus() {
		autofocus(true, null);
	}
    
    private void autofocus(final boolean shutter, final Camera.PictureCallback picCallback) {
        if (mCamera != null) {
            if (mCameraId != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    // Cancels any focus still running before starting a new one.
                    mCamera.cancelAutoFocus();
                    mCamera.autoFocus(new MyAutofocusCallbackForShuting(shutter, picCallback));
                } catch (RuntimeException re) {
                    // If focusing cannot start, the picture is taken without it. Front cameras
                    // skip focusing entirely.
                    if (picCallback != null) {
                        takePicture(mCamera, shutter, picCallback);
                    }
                }
            } 
            else {
                if (picCallback != null) {
                    takePicture(mCamera, shutter, picCallback);
                }
            }
        }
    }

    /**
     * Carries the shutter flag and picture callback from autofocus until focusing ends.
     */
    class MyAutofocusCallbackForShuting implements Camera.AutoFocusCallback {

        boolean shutter;
        Camera.PictureCallback picCallback;

        public MyAutofocusCallbackForShuting(boolean shutter, Camera.PictureCallback picCallback) {
            this.shutter = shutter;
            this.picCallback = picCallback;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (picCallback != null) {
                // The shutter sound follows the caller's choice, whether or not focusing succeeded.
                takePicture(camera, shutter, picCallback);
            }
        }
    }

    /**
     * Id of the opened camera, after any fallback in the constructor.
     */
    public int getCameraType() {
        return mCameraId;
    }

    /**
     * Notified after the preview restarts on a texture size change.
     */
    public interface PreviewReadyCallback {

        public void onPreviewReady();

    }

}
