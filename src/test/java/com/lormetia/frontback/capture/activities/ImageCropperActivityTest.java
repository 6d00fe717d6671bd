/*
 * Drives the cropper screen through its two result round trips under Robolectric. The activity
 * first starts a picker for a result, and the test returns a picked file URI. The activity then
 * starts uCrop with that URI as input, and the test returns uCrop's output URI. Each step reads
 * the next started-for-result intent from the same ShadowActivity, so the receiveResult calls must
 * come in this order.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Pick an image from the gallery and crop it. The screen opens the image picker; the
 * picked image goes to the cropper (uCrop); the cropped file comes back to the caller as the
 * result data.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCropperActivityTest {

    @Test
    public void pickedImageIsCroppedAndReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before launch, because the picker intent is checked
        // right after launching with no permission step in between.
        AppHost.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity cropper = AppHost.launch(ImageCropperActivity.newIntent(app));

        ShadowActivity shadow = shadowOf(cropper);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertNotNull("no image picker was opened", picker);
        // Either action passes, so the screen may open the picker with GET_CONTENT or with PICK.
        assertTrue(Intent.ACTION_GET_CONTENT.equals(picker.intent.getAction())
                || Intent.ACTION_PICK.equals(picker.intent.getAction()));

        Uri picked = Uri.parse("file:///sdcard/DCIM/beach.jpg");
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Settling lets the activity handle the picker result before the next started intent is
        // read.
        AppHost.settle(500);

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertNotNull("the picked image was not cropped", crop);
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getParcelableExtra("com.yalantis.ucrop.InputUri"));
        // The output URI is chosen by the activity, so it is read back from the crop intent and
        // used both in the fake uCrop reply and in the final check.
        Uri cropped = crop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");

        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", cropped));

        // The activity must finish with RESULT_OK and put the cropped URI in the result's data
        // field, not in an extra.
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(cropped, shadow.getResultIntent().getData());
    }
}
