package com.lormetia.frontback.capture.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Job E10: another app shares pictures into the composer (ACTION_SEND / ACTION_SEND_MULTIPLE with
 * image/*), started the way Android starts it, with the storage permission granted.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedImagesReceiverActivityTest {

    @Before
    public void grantStorage() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void oneSharedPictureGoesToTheCropper() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setClassName(RuntimeEnvironment.getApplication(), SharedImagesReceiverActivity.class.getName());
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/shared.jpg"));

        Activity activity = AppHost.launch(share);

        // E11: the picture is cropped first (uCrop), the capture screen follows the crop result.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the cropper was not started", next);
        assertEquals("com.yalantis.ucrop.UCropActivity", next.getComponent().getClassName());
    }

    @Test
    public void moreThanTwoPicturesAreRefused() throws Exception {
        ArrayList<Uri> pictures = new ArrayList<>();
        pictures.add(Uri.parse("file:///sdcard/a.jpg"));
        pictures.add(Uri.parse("file:///sdcard/b.jpg"));
        pictures.add(Uri.parse("file:///sdcard/c.jpg"));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setClassName(RuntimeEnvironment.getApplication(), SharedImagesReceiverActivity.class.getName());
        share.setType("image/*");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures);

        Activity activity = AppHost.launch(share);

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.share_to_front_back_max_images_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNonImageShareShowsTheGenericError() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setClassName(RuntimeEnvironment.getApplication(), SharedImagesReceiverActivity.class.getName());
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "hello");

        Activity activity = AppHost.launch(share);

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.oops_something_went_wrong), ShadowToast.getTextOfLatestToast());
    }
}
