/*
 * Declares the field-injection entry points for the capture, toolbox and reaction camera screens;
 * each overload fills the dependencies of the one object passed in. Injector.getActivityComponent
 * builds the single shared instance from both root components plus capture, toolbox and groups
 * modules.
 */
package com.lormetia.frontback.common.inject.component;

import com.lormetia.frontback.capture.CaptureFrontbackActivity;
import com.lormetia.frontback.capture.FinalizeFrontbackActivity;
import com.lormetia.frontback.capture.activities.NearbyPlacesActivity;
import com.lormetia.frontback.capture.toolbox.fragments.AdjustmentsPaneFragment;
import com.lormetia.frontback.capture.toolbox.fragments.FiltersPaneFragment;
import com.lormetia.frontback.capture.toolbox.fragments.GridPaneFragment;
import com.lormetia.frontback.capture.toolbox.views.ToolboxView;
import com.lormetia.frontback.capture.views.DualViewLayout;
import com.lormetia.frontback.capture.views.FilteredVideoView;
import com.lormetia.frontback.capture.views.GroupSelectionLoader;
import com.lormetia.frontback.capture.views.SocialShareView;
import com.lormetia.frontback.reactions.CaptureImageActivity;
import com.lormetia.frontback.reactions.views.CameraSingleViewImpl;

public interface ActivityComponent {


    void inject(CaptureFrontbackActivity captureFrontbackActivity);

    void inject(FinalizeFrontbackActivity finalizeFrontbackActivity);

    void inject(NearbyPlacesActivity nearbyPlacesActivity);

    void inject(FiltersPaneFragment filtersPaneFragment);

    void inject(AdjustmentsPaneFragment adjustmentsPaneFragment);

    void inject(GridPaneFragment gridPaneFragment);

    void inject(ToolboxView toolboxView);

    /**
     * Takes the nested LayoutInjector rather than the DualViewLayout itself, so injection targets
     * that helper object.
     */
    void inject(DualViewLayout.LayoutInjector layoutInjector);

    void inject(SocialShareView socialShareView);

    void inject(GroupSelectionLoader groupSelectionLoader);

    void inject(FilteredVideoView filteredVideoView);

    void inject(CaptureImageActivity captureImageActivity);

    /**
     * Likewise injects a nested holder inside CameraSingleViewImpl instead of the view.
     */
    void inject(CameraSingleViewImpl.ImageManagerHolder imageManagerHolder);
}
