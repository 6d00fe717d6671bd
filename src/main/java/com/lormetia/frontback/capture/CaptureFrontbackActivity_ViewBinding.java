/*
 * Binds the capture activity's view fields by looking up each required view by id in a source view
 * and assigning it straight into the activity's fields, then reads a status bar margin dimension
 * into the activity. The one-argument constructor uses the window's decor view as the source, so
 * the activity's content must already be set when it runs. unbind clears only the stored activity
 * reference and leaves the assigned fields in place.
 */
package com.lormetia.frontback.capture;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.views.CameraControls;
import com.lormetia.frontback.capture.views.FrontbackOverlayView;
import com.lormetia.frontback.feed.views.SoundToggleView;

public class CaptureFrontbackActivity_ViewBinding implements Unbinder {
    private CaptureFrontbackActivity target;

    public CaptureFrontbackActivity_ViewBinding(CaptureFrontbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CaptureFrontbackActivity_ViewBinding(CaptureFrontbackActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // and the quoted text names the field in that error.
        target.cameraView = Utils.findRequiredViewAsType(source, R.id.cv_camera_view, "field 'cameraView'", CameraControls.class);
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeButton'", ImageView.class);
        target.linkingButton = Utils.findRequiredViewAsType(source, R.id.linking_button, "field 'linkingButton'", ImageView.class);
        target.soundToggle = Utils.findRequiredViewAsType(source, R.id.st_sound, "field 'soundToggle'", SoundToggleView.class);
        // nextButton is kept as a plain View, so no type check is made for it.
        target.nextButton = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton'");
        target.overlay = Utils.findRequiredViewAsType(source, R.id.ov_overlay, "field 'overlay'", FrontbackOverlayView.class);

        // Stored as a pixel size, with the dimension converted for the device's density.
        target.statusBarHeight = source.getContext().getResources().getDimensionPixelSize(R.dimen.margin_status_bar_height);
    }

    @Override
    public void unbind() {
        // Drops the bound object, as ButterKnife's generated unbind does.
        this.target = null;
    }
}
