package com.lormetia.frontback.reactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.activities.ImageCropperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job E12: take one picture for a reaction, an avatar or a frontcode. With the camera allowed the
 * screen stays open on the single camera view; "load from library" hands over to the image
 * picker/cropper (request 99), whose result comes back to this screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureImageActivityTest {

    @Test
    public void libraryButtonOpensThePicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        Activity camera = AppHost.launch(CaptureImageActivity.newIntent(app));

        assertFalse("the camera screen closed although the camera is allowed", camera.isFinishing());
        camera.findViewById(R.id.iv_load_from_library).performClick();

        ShadowActivity.IntentForResult picker = shadowOf(camera).getNextStartedActivityForResult();
        assertNotNull("no picker was started", picker);
        assertEquals(ImageCropperActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(99, picker.requestCode);
    }
}
