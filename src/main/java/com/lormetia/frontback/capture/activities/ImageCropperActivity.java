package com.lormetia.frontback.capture.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.hierarchy.PreviewSizeChooser;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.utils.UriUtils;
import com.lormetia.frontback.reactions.CaptureImageActivity;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Chooses an image from the camera, the media picker or the image picker, runs it through UCrop,
 * and returns the resulting Uri as the result data. Videos chosen in the media picker skip the
 * cropper and are returned unchanged.
 */
public class ImageCropperActivity extends ToolbarActivity {

    private static final String REQUEST_WIDTH_RATIO = "REQUEST_WIDTH_RATIO";
    private static final String REQUEST_HEIGHT_RATIO = "REQUEST_HEIGHT_RATIO";
    private static final String REQUEST_MAX_WIDTH = "REQUEST_MAX_WIDTH";
    private static final String REQUEST_MAX_HEIGHT = "REQUEST_MAX_HEIGHT";
    private static final String REQUEST_ALLOW_VIDEO = "REQUEST_ALLOW_VIDEO";
    private static final String REQUEST_OVERLAY_URI = "REQUEST_OVERLAY_URI";
    private static final String REQUEST_IMAGE_URI = "REQUEST_IMAGE_URI";
    private static final String REQUEST_TAKE_PICTURE = "REQUEST_TAKE_PICTURE";

    private static final int OPEN_GALLERY_INTENT = 5;
    private static final int CAPTURE_IMAGE_INTENT = 6;
    /**
     * The crop is started without a request code, so this value must equal the code UCrop.start
     * uses by default. Otherwise onActivityResult never matches the crop result.
     */
    private static final int CROP_IMAGE_INTENT = 69;
    /**
     * This name is fixed, so every crop run from this activity overwrites the same file in the
     * cache directory.
     */
    private static final String CROPPED_IMAGE_NAME = "cropped_image";

    private int widthRatio;
    private int heightRatio;
    private int maxWidth;
    private int maxHeight;
    private boolean allowVideo;
    private boolean takePicture;
    private Uri overlayUri;
    private Uri imageUri;

    public static Intent newIntentWithOverlay(Context currentContext, Uri overlayUri,
            Uri imageToEditUri, int maxSize, boolean takePicture) {
        // Uses a square 1:1 ratio and caps both sides at maxSize, with no video. If imageToEditUri
        // is set, onCreate crops it directly and skips image selection.
        Intent intent = buildIntent(currentContext, 1, 1, false, takePicture, maxSize, maxSize);
        intent.putExtra(ImageCropperActivity.REQUEST_OVERLAY_URI, overlayUri);
        intent.putExtra(ImageCropperActivity.REQUEST_IMAGE_URI, imageToEditUri);
        return intent;
    }

    public static Intent newIntent(Context currentContext) {
        return newIntentWithVideo(currentContext, false);
    }

    public static Intent newIntentWithVideo(Context currentContext, boolean allowVideo) {
        // The crop ratio is preview width : 667. No maximum size is set (0, 0).
        int widthRatio = PreviewSizeChooser.getPreviewWidth();
        int heightRatio = 667;
        return newIntentWithRatioAndVideo(currentContext, widthRatio, heightRatio, allowVideo);
    }

    public static Intent newIntentWithRatio(Context currentContext, int widthRatio, int heightRatio) {
        return newIntentWithRatioAndVideo(currentContext, widthRatio, heightRatio, false);
    }

    public static Intent newIntentWithRatioAndVideo(Context currentContext, int widthRatio,
                                                    int heightRatio, boolean allowVideo) {
        return buildIntent(currentContext, widthRatio, heightRatio, allowVideo, false, 0, 0);
    }

    public static Intent newIntentWithMaxSize(Context currentContext, int maxSize) {
        // Square crop with the camera as the source, since takePicture is true.
        return buildIntent(currentContext, 1, 1, false, true, maxSize, maxSize);
    }

    private static Intent buildIntent(Context currentContext, int widthRatio,
                                      int heightRatio, boolean allowVideo, boolean takePicture,
                                      int maxWidth, int maxHeight) {
        Intent intent = new Intent(currentContext, ImageCropperActivity.class);
        intent.putExtra(ImageCropperActivity.REQUEST_WIDTH_RATIO, widthRatio);
        intent.putExtra(ImageCropperActivity.REQUEST_MAX_WIDTH, maxWidth);
        intent.putExtra(ImageCropperActivity.REQUEST_MAX_HEIGHT, maxHeight);
        intent.putExtra(ImageCropperActivity.REQUEST_HEIGHT_RATIO, heightRatio);
        intent.putExtra(ImageCropperActivity.REQUEST_ALLOW_VIDEO, allowVideo);
        intent.putExtra(ImageCropperActivity.REQUEST_TAKE_PICTURE, takePicture);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded before super, so the measured time includes the base class's onCreate.
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.capture.activities.ImageCropperActivity");
        super.onCreate(savedInstanceState);
        // If an extra is missing, it falls back to 0, false or null. A 0:0 ratio and a 0 maximum
        // size then reach the cropper options as they are.
        if (getIntent() != null) {
            widthRatio = getIntent().getIntExtra(ImageCropperActivity.REQUEST_WIDTH_RATIO, 0);
            heightRatio = getIntent().getIntExtra(ImageCropperActivity.REQUEST_HEIGHT_RATIO, 0);
            maxWidth = getIntent().getIntExtra(ImageCropperActivity.REQUEST_MAX_WIDTH, 0);
            maxHeight = getIntent().getIntExtra(ImageCropperActivity.REQUEST_MAX_HEIGHT, 0);
            allowVideo = getIntent().getBooleanExtra(ImageCropperActivity.REQUEST_ALLOW_VIDEO, false);
            takePicture = getIntent().getBooleanExtra(ImageCropperActivity.REQUEST_TAKE_PICTURE, false);
            overlayUri = getIntent().getParcelableExtra(REQUEST_OVERLAY_URI);
            imageUri = getIntent().getParcelableExtra(REQUEST_IMAGE_URI);
        }
        // Runs only on first creation. After a recreation, the pending camera, picker or crop
        // result arrives in onActivityResult instead, so nothing is launched twice.
        if (savedInstanceState == null) {
            if (imageUri == null) {
                startImageSelection();
            } else {
                cropCurrentImage(imageUri);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from any request ends with RESULT_CANCELED. This is checked before the request
        // code is looked at.
        if (resultCode == Activity.RESULT_CANCELED) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (requestCode == CAPTURE_IMAGE_INTENT) {
            if (resultCode == Activity.RESULT_OK) {
                // Camera output goes straight to the cropper with no video check. This relies on
                // data being non-null whenever the result is RESULT_OK.
                cropCurrentImage(data.getData());
            } else {
                finish();
            }
        } else if (requestCode == OPEN_GALLERY_INTENT) {
            if (resultCode == Activity.RESULT_OK) {
                Uri chosenImageUri = data.getData();
                if (chosenImageUri != null) {

                    // Videos are returned as they are, images go through the cropper
                    boolean isVideoUri = UriUtils.isVideo(ImageCropperActivity.this, chosenImageUri);
                    if (isVideoUri) {
                        Intent intent = new Intent();
                        intent.setData(chosenImageUri);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        cropCurrentImage(chosenImageUri);
                    }

                } else {
                    // finish() is called without setResult, so the caller gets the default
                    // RESULT_CANCELED.
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                finish();
            }
        } else if (requestCode == CROP_IMAGE_INTENT) {
            if (resultCode == Activity.RESULT_OK) {
                // The caller receives the cropped file's Uri as the Intent data, not as an extra.
                Uri croppedImageUri = UCrop.getOutput(data);
                Intent intent = new Intent();
                intent.setData(croppedImageUri);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Requests the storage permission if it is missing, then launches the camera, the media
     * picker or the image picker as the source of the image to crop.
     */
    final void startImageSelection() {
        // The runtime check is skipped below Jelly Bean. Once the permission is granted, the
        // method calls itself again, and because the check now passes it takes the else branch.
        // bindToLifecycle keeps the callback from running after the activity has ended.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            new com.tbruyelle.rxpermissions.RxPermissions(this)
                    .request(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                    .compose(bindToLifecycle())
                    .subscribe(granted -> {
                        if (granted) {
                            startImageSelection();
                        } else {
                            Toast.makeText(this, R.string.please_allow_permission_storage_in_your_settings, Toast.LENGTH_LONG).show();
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    });
        } else {
            // Priority order: the camera if takePicture is set, then images and videos if
            // allowVideo is set, otherwise images only.
            if (takePicture) {
                launchCamera();
            } else if (allowVideo) {
                launchGalleryPicker();
            } else {
                launchOpenableImagePicker();
            }
        }
    }

    private void launchCamera() {
        Intent cameraIntent = CaptureImageActivity.newIntent(this, overlayUri, true);
        startActivityForResult(cameraIntent, CAPTURE_IMAGE_INTENT);
    }

    private void launchGalleryPicker() {
        // Before KitKat, ACTION_PICK is used with both media types. From KitKat on, any type is
        // accepted, and the isVideo check in onActivityResult decides whether the result is
        // returned or cropped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            galleryIntent.setType("image/* video/*");
            startActivityForResult(galleryIntent, OPEN_GALLERY_INTENT);
        } else {
            Intent pickMediaIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickMediaIntent.setType("*/*");
            startActivityForResult(pickMediaIntent, OPEN_GALLERY_INTENT);
        }
    }

    private void launchOpenableImagePicker() {
        Intent pickImageIntent = new Intent();
        pickImageIntent.setType("image/*");
        pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Limits the choice to content that can be opened as a stream, which the cropper needs to
        // read.
        pickImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(pickImageIntent, OPEN_GALLERY_INTENT);
    }

    /**
     * Once the source is known, we try to crop this image with the requested ratio, maximum
     * size and overlay.
     *
     * @param chosenImageUri The uri of the selected image.
     */
    private void cropCurrentImage(Uri chosenImageUri) {
        // Always writes to CROPPED_IMAGE_NAME, so a later crop replaces any earlier output.
        cropImageWithOverlay(ImageCropperActivity.this, chosenImageUri,
                CROPPED_IMAGE_NAME, widthRatio, heightRatio, maxWidth, maxHeight, overlayUri);
    }

    /**
     * Crop the image given in parameter to a specific file name in the cache directory.
     *
     * @param currentActivity   The calling activity.
     * @param chosenImageUri    The chosen image uri.
     * @param croppedImageName  The name that will be given to the cropped image.
     */
    public static void cropImage(Activity currentActivity,
                                 Uri chosenImageUri, String croppedImageName) {

        // Crops at a ratio of preview width to 667, with no maximum size and no overlay. Callers
        // choose the file name, so distinct names keep separate outputs.
        int widthRatio = PreviewSizeChooser.getPreviewWidth();
        int heightRatio = 667;

        cropImageWithSize(currentActivity, chosenImageUri,
                croppedImageName, widthRatio, heightRatio, 0, 0);
    }

    /**
     * Crop the image given in parameter to a specific file name in the cache directory.
     *
     * @param currentActivity   The calling activity.
     * @param chosenImageUri    The chosen image uri.
     * @param croppedImageName  The name that will be given to the cropped image.
     * @param widthRatio The ratio of the width of the image
     * @param heightRatio The ratio of the height of the image
     * @param maxWidth The maximum width of the resulting image.
     * @param maxHeight The maximum height of the resulting image.
     */
    public static void cropImageWithSize(Activity currentActivity,
                                         Uri chosenImageUri, String croppedImageName,
                         int widthRatio, int heightRatio, int maxWidth, int maxHeight) {
        cropImageWithOverlay(currentActivity, chosenImageUri, croppedImageName,
                widthRatio, heightRatio, maxWidth, maxHeight, null);
    }


    /**
     * Crop the image given in parameter to a specific file name in the cache directory.
     *
     * @param currentActivity   The calling activity.
     * @param chosenImageUri    The chosen image uri.
     * @param croppedImageName  The name that will be given to the cropped image.
     * @param widthRatio The ratio of the width of the image
     * @param heightRatio The ratio of the height of the image
     * @param maxWidth The maximum width of the resulting image.
     * @param maxHeight The maximum height of the resulting image.
     * @param overlayUri The uri of the overlay, or null.
     */
    public static void cropImageWithOverlay(Activity currentActivity,
                                            Uri chosenImageUri, String croppedImageName,
                                            int widthRatio, int heightRatio, int maxWidth, int maxHeight,
                                            Uri overlayUri) {
        // Output goes to the app cache directory. An existing file with the same name becomes the
        // crop target.
        File croppedImage = new File(currentActivity.getCacheDir(), croppedImageName);
        Uri croppedImageFileUri = Uri.fromFile(croppedImage);
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(currentActivity, R.color.fb_pink));
        options.setStatusBarColor(ContextCompat.getColor(currentActivity, R.color.fb_pink_dark));
        options.setActiveWidgetColor(ContextCompat.getColor(currentActivity, R.color.fb_orange));
        options.setToolbarWidgetColor(Color.WHITE);
        options.withMaxResultSize(maxWidth, maxHeight);
        options.withAspectRatio((float) widthRatio, (float) heightRatio);
        options.setOverlayUri(overlayUri);
        // These three options are changed only when an overlay is given. Without one, the cropper
        // keeps its defaults for them.
        if (overlayUri != null) {
            options.setShowCropFrame(false);
            options.setCropGridColor(Color.BLACK);
            options.setDimmedLayerColor(Color.BLACK);
        }
        // The result comes back to currentActivity's onActivityResult, not necessarily this
        // class's, under UCrop's default request code.
        UCrop.of(chosenImageUri, croppedImageFileUri)
                .withOptions(options)
                .start(currentActivity);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.capture.activities.ImageCropperActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.capture.activities.ImageCropperActivity");
        super.onStart();
    }
}
