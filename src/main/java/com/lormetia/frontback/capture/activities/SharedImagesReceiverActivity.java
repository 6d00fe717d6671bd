/*
 * Takes images shared to the app and crops them one at a time before handing them to the capture
 * screen. After the write-storage permission is granted, the intent's action and type decide
 * whether one image or up to two are queued. Each image popped from the queue opens the cropper.
 * Each successful crop result is added to a second list, and the next image is processed. Once the
 * queue is empty, the main feed and the capture screen are opened with the cropped images. Both
 * lists are saved with the instance state, and permission is requested only on a fresh start, so a
 * recreated activity resumes the sequence instead of restarting it.
 */
package com.lormetia.frontback.capture.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.CaptureFrontbackActivity;
import com.lormetia.frontback.common.activities.BaseActivity;
import com.lormetia.frontback.feed.MainFeedActivity;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;

public class SharedImagesReceiverActivity extends BaseActivity {

    /**
     * Must match the request code uCrop uses when cropImage starts it. Any other code makes every
     * crop result fail the check in onActivityResult.
     */
    private static final int CROP_IMAGE_INTENT = 69;
    private static final String SAVED_RECEIVED_IMAGES = "SAVED_RECEIVED_IMAGES";
    private static final String SAVED_TREATED_IMAGES = "SAVED_TREATED_IMAGES";

    /**
     * receivedImages holds the images still to crop and is consumed from its end. treatedImages
     * collects the cropped outputs in the order they finish.
     */
    private final ArrayList<Uri> receivedImages = new ArrayList<>();
    private final ArrayList<Uri> treatedImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.capture.activities.SharedImagesReceiverActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_images_receiver);
        if (savedInstanceState == null) {
            new com.tbruyelle.rxpermissions.RxPermissions(this).request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .subscribe(granted -> {
                        if (granted) {
                            handleIntent();
                        } else {
                            showGenericError();
                        }
                    });
        }
    }

    final void handleIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Only image types pass. "image/jpeg" is accepted, while "video/mp4" or a missing type
        // gives the generic error.
        if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
            handleSingleImage(intent);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null && type.startsWith("image/")) {
            handleMultipleImages(intent);
        } else {
            showGenericError();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(SAVED_RECEIVED_IMAGES, receivedImages);
        outState.putParcelableArrayList(SAVED_TREATED_IMAGES, treatedImages);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        receivedImages.clear();
        receivedImages.addAll(savedInstanceState.getParcelableArrayList(SAVED_RECEIVED_IMAGES));
        treatedImages.clear();
        treatedImages.addAll(savedInstanceState.getParcelableArrayList(SAVED_TREATED_IMAGES));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed crop, or an unexpected request code, ends the whole flow with a
        // toast. Images already cropped are not used.
        if (requestCode != CROP_IMAGE_INTENT || resultCode != RESULT_OK) {
            showToastAndFinish(R.string.toast_cannot_retrieve_cropped_image);
        } else {
            treatedImages.add(UCrop.getOutput(data));
            processNextImage();
        }
    }

    void handleSingleImage(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            receivedImages.add(imageUri);
            processNextImage();
        } else {
            showGenericError();
        }
    }

    void handleMultipleImages(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // At most two images are accepted. Sharing three, or a missing list, shows the
        // maximum-images toast.
        if (imageUris != null && imageUris.size() <= 2) {
            receivedImages.addAll(imageUris);
            processNextImage();
        } else {
            showToastAndFinish(R.string.share_to_front_back_max_images_error);
        }
    }

    private void processNextImage() {
        if (!receivedImages.isEmpty()) {
            // Removing from the end reverses the order: for [A, B], B is cropped first, so
            // treatedImages becomes [B', A']. Each crop is written to the cache directory under
            // the current time in milliseconds plus ".jpeg".
            Uri sharedImageUri = receivedImages.remove(receivedImages.size() - 1);
            ImageCropperActivity.cropImage(this, sharedImageUri, System.currentTimeMillis() + ".jpeg");
        } else if (!treatedImages.isEmpty()) {
            // The feed is started first as the new root of a cleared task, and then the capture
            // screen is started with the cropped images.
            Intent intent = new Intent(this, MainFeedActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            CaptureFrontbackActivity.startWithImages(this, treatedImages);
            finish();
        } else {
            showGenericError();
        }
    }

    final void showGenericError() {
        showToastAndFinish(R.string.oops_something_went_wrong);
    }

    private void showToastAndFinish(int stringRes) {
        Toast.makeText(this, stringRes, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.capture.activities.SharedImagesReceiverActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.capture.activities.SharedImagesReceiverActivity");
        super.onStart();
    }
}
