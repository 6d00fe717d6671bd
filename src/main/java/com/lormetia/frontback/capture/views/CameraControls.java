package com.lormetia.frontback.capture.views;

import android.graphics.Bitmap;
import android.view.View;

import com.lormetia.frontback.capture.hierarchy.ImageSize;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;

import java.util.List;

/**
 * Contract for the dual camera view: preview, captured pictures, recording, zoom, flash and the
 * editing toolbox. getViewAt returns a type that is both a View and an ImageEditorView, so
 * callers need no cast.
 */
public interface CameraControls {

    int clearItemOf(View view);

    void updateControlsLayout(float factor);

    void setCaptureButtonStateColor(int index);

    void placePreview(int previewWidth, int previewHeight);

    void placePreviewAt(int index, int width, int height);

    void setTimestamp(long timestamp);

    /**
     * The first showPicture places the picture at a position; the second shows it alone, full
     * screen.
     */
    void showPicture(Bitmap bitmap, int position, int lensId, ImageEditorView
          imageEditorView);

    void showPicture(Bitmap bitmap, int lensId, ImageEditorView imageEditorView);

    void showPictures(Bitmap mainBitmap, Bitmap secondaryBitmap, int lensId, ImageEditorView
          imageEditorView);

    void setPreviewSize(ImageSize size);

    void showVideos(List<String> fileNames, int position, int
          lensId, CameraPreview preview);

    void showVideosFullscreen(List<String> fileNames, int lensId, CameraPreview preview, ImageSize
          size);

    void setCaptureButtonEnabled(boolean enabled);

    void setFullscreen(boolean enabled, int previewWidth, int previewHeight);

    boolean isPreviewShown();

    <T extends View & ImageEditorView> T getViewAt(int id);

    void updateControlsOffset(float offset);

    void setMuted(boolean mute);

    boolean isEditing();

    void reset();

    void setCaptureButtonVisible(boolean isVisible);

    boolean isFullscreen();

    void resetZoom();

    void toggleToolbox();

    boolean hasAllCaptures();

    CameraPreview getCameraPreview();

    android.support.v4.util.Pair<Bitmap, Bitmap> getOriginalPictures();

    android.support.v4.util.Pair<Bitmap, Bitmap> getPictures();

    int getPreviewContainerPosition();

    View getSoftFlash();

    boolean hasAnyCapture();

    void releaseVideos();

    void removePreview();

    void pausePreview();

    void resumePreview();

    void setCallback(CameraDualViewImpl.Callback callback);

    void setCameraOpened(boolean cameraOpened);

    void setCountDown(int countDown);

    void setCurrentVideoDuration(long duration);

    void setMaxZoom(int maxZoom);

    void setToolboxAdapter(android.support.v4.view.PagerAdapter adapter);
}
