package com.lormetia.frontback.capture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.views.CameraDualViewImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job E1: the feed's capture button opens the dual camera screen. With the camera and microphone
 * allowed it stays open on the dual camera view, ready to shoot.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureFrontbackActivityTest {

    @Test
    public void captureScreenOpensOnTheDualCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();

        CaptureFrontbackActivity.startForResult(feed, 12);
        Intent started = shadowOf(feed).getNextStartedActivity();
        Activity capture = AppHost.launch(started);

        assertFalse("the capture screen closed", capture.isFinishing());
        CameraDualViewImpl camera = capture.findViewById(R.id.cv_camera_view);
        assertNotNull("no dual camera view", camera);
    }
}
