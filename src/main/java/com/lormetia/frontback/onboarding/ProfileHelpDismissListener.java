/*
 * Records that the profile walkthrough was dismissed, so later checks in the helper return no
 * builder.
 */
package com.lormetia.frontback.onboarding;

import com.lormetia.frontback.common.walkthrough.WalkthroughBuilder;

final class ProfileHelpDismissListener implements WalkthroughBuilder.DismissListener {
    private final SharedPrefsWalkthroughHelper helper;

    private ProfileHelpDismissListener(SharedPrefsWalkthroughHelper helper) {
        this.helper = helper;
    }

    /**
     * Exposes only the listener interface, keeping construction inside this class.
     */
    public static WalkthroughBuilder.DismissListener create(SharedPrefsWalkthroughHelper helper) {
        return new ProfileHelpDismissListener(helper);
    }

    @Override
    public void onDismissed() {
        // apply saves asynchronously; the helper reads this same key before building the profile
        // tour.
        helper.prefs.edit().putBoolean("PROFILE_HELP_SHOWN", true).apply();
    }
}
