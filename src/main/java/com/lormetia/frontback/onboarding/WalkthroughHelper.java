/*
 * Defines the onboarding walkthrough operations: three getters that return a builder or null, a
 * toolbox-open hook, and a reset of what has been shown.
 */
package com.lormetia.frontback.onboarding;

import android.app.Activity;
import android.view.View;

import com.lormetia.frontback.common.walkthrough.WalkthroughBuilder;

public interface WalkthroughHelper {
    WalkthroughBuilder getCaptureHelp(Activity activity);

    WalkthroughBuilder getProfileHelp(View view);

    void onToolboxOpened();

    WalkthroughBuilder getCapturedHelp(Activity activity);

    void resetWalkthroughs();
}
