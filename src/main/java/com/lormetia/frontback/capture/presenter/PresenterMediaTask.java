/*
 * A Runnable that addVideo posts to the UI thread once addVideoPath accepts a recorded path; it
 * places the video in the layout and records it with the tracker. In full screen, every pending
 * path is shown at once and the capture ends. In split mode, the videos are recorded for the top
 * or bottom slot and only this path is added, through the base class.
 */
package com.lormetia.frontback.capture.presenter;

import com.lormetia.frontback.capture.views.CameraPreview;

final class PresenterMediaTask implements Runnable {

    private final DualViewCapturePresenter presenter;
    /**
     * A value of 1 means the top slot, and any other value is treated as the bottom slot.
     */
    private final int position;
    private final String path;

    private PresenterMediaTask(DualViewCapturePresenter presenter, int position, String path) {
        this.presenter = presenter;
        this.position = position;
        this.path = path;
    }

    public static Runnable create(DualViewCapturePresenter presenter, int position, String path) {
        return new PresenterMediaTask(presenter, position, path);
    }

    @Override
    public void run() {
        // In full screen, all pending videos are loaded, tracked together and then cleared.
        // Otherwise only this path is tracked and added.
        if (presenter.isFullscreen()) {
            int currentFacing = presenter.controller.getCameraFacing();
            CameraPreview cameraPreview = presenter.dualView.getCameraPreview();

            // All paths collected so far are shown together, using the current camera facing and
            // picture size.
            presenter.dualView.showVideosFullscreen(presenter.getVideoPaths(), currentFacing, cameraPreview, presenter.controller.getPictureSize());
            presenter.dualView.setCaptureButtonEnabled(false);
            presenter.dualView.resetZoom();

            presenter.listener.setImagesLinked(true);

            presenter.finishCapture();

            // The tracker reads the paths and the preview's filters and adjustments before
            // clearVideos runs, so this call has to stay above it.
            presenter.tracker.setFullVideos(presenter.appCompatActivity, presenter.getVideoPaths(), cameraPreview.getCurrentFilters(), cameraPreview.getAdjustments());
            presenter.clearVideos();
        } else {
            CameraPreview cameraPreview = presenter.dualView.getCameraPreview();
            // For example, position 1 records through setTopVideos, while 0 or any other value
            // records through setBottomVideos.
            if (position == 1) {
                presenter.tracker.setTopVideos(presenter.appCompatActivity, presenter.getVideoPaths(), cameraPreview.getCurrentFilters(), cameraPreview.getAdjustments());
            } else {
                presenter.tracker.setBottomVideos(presenter.appCompatActivity, presenter.getVideoPaths(), cameraPreview.getCurrentFilters(), cameraPreview.getAdjustments());
            }

            // This calls the base addVideo directly. Calling presenter.addVideo would reach the
            // override, add the path again and post another task.
            presenter.superAddVideo(path, position);

            presenter.listener.setImagesLinked(false);
        }
    }
}
