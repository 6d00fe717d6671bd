/*
 * Marks the post-capture walkthrough as seen once dismissed, which stops the helper from showing
 * it again.
 */
package com.lormetia.frontback.onboarding;

import com.lormetia.frontback.common.walkthrough.WalkthroughBuilder;

final class CapturedHelpDismissListener implements WalkthroughBuilder.DismissListener {
    private final SharedPrefsWalkthroughHelper helper;

    private CapturedHelpDismissListener(SharedPrefsWalkthroughHelper helper) {
        this.helper = helper;
    }

    /**
     * Returns the listener interface so the helper can pass it straight to the builder.
     */
    public static WalkthroughBuilder.DismissListener create(SharedPrefsWalkthroughHelper helper) {
        return new CapturedHelpDismissListener(helper);
    }

    @Override
    public void onDismissed() {
        // Set only on dismissal, so a walkthrough closed another way is offered again next time.
        helper.prefs.edit().putBoolean("CAPTURED_HELP_SHOWN", true).apply();
    }
}
