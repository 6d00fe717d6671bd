/*
 * Marks the capture walkthrough as seen when it is dismissed, so the helper's next check skips it.
 */
package com.lormetia.frontback.onboarding;

import com.lormetia.frontback.common.walkthrough.WalkthroughBuilder;

final class CaptureHelpDismissListener implements WalkthroughBuilder.DismissListener {
    private final SharedPrefsWalkthroughHelper helper;

    private CaptureHelpDismissListener(SharedPrefsWalkthroughHelper helper) {
        this.helper = helper;
    }

    /**
     * Returns the interface type so callers only hold a listener and never this class.
     */
    public static WalkthroughBuilder.DismissListener create(SharedPrefsWalkthroughHelper helper) {
        return new CaptureHelpDismissListener(helper);
    }

    @Override
    public void onDismissed() {
        // apply writes in the background; the flag is set on dismissal only, not when the
        // walkthrough is shown.
        helper.prefs.edit().putBoolean("CAPTURE_HELP_SHOWN", true).apply();
    }
}
