/*
 * Decides from shared preferences whether each onboarding walkthrough still needs showing, and
 * builds and shows it when it does. Each getter checks its flag and returns null if the tour was
 * seen, otherwise it lays out zones around views and computed rectangles and shows the builder. A
 * matching dismiss listener later writes the flag through the shared prefs field, and
 * resetWalkthroughs clears the flags so every tour can appear again.
 */
package com.lormetia.frontback.onboarding;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.walkthrough.WalkthroughBuilder;
import com.lormetia.frontback.common.walkthrough.WalkthroughZone;

public class SharedPrefsWalkthroughHelper implements WalkthroughHelper {

    /**
     * Package-private so the dismiss listeners can write their flags through the same preferences.
     */
    final SharedPreferences prefs;

    public SharedPrefsWalkthroughHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void onToolboxOpened() {
        // Starts from 0 when the key has never been written.
        int currentCount = prefs.getInt("COUNT_TOOLBOX_OPENED", 0);
        prefs.edit().putInt("COUNT_TOOLBOX_OPENED", currentCount + 1).apply();
    }

    @Override
    public WalkthroughBuilder getCaptureHelp(Activity activity) {
        // Stays null when the tour was already seen, and callers must handle that result.
        WalkthroughBuilder builder = null;

        if (!prefs.getBoolean("CAPTURE_HELP_SHOWN", false)) {
            boolean isRtl = ScreenUtils.isRtl(activity);

            int radius = activity.getResources().getDimensionPixelSize(R.dimen.target_picker_corner_radius);
            int guidePosition = activity.getResources().getDimensionPixelSize(R.dimen.walkthrough_toolbox_radius);
            int target = activity.getResources().getDimensionPixelSize(R.dimen.button_min_height);
            DisplayMetrics metrics = ScreenUtils.getDisplayMetrics2();
            int padding = activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin) * 2;
            // Puts the swipe hint at the start edge; with width 1080, padding 64 and target 96,
            // RTL gives 1080 - 64 - 96 = 920 and LTR gives 64.
            int swipeLeft = (isRtl ? metrics.widthPixels - padding - target : padding);
            // The swipe hint sits a third of the way down; a height of 1920 gives 640.
            int swipeTop = metrics.heightPixels / 3;

            // The zones are added in order: the toolbox button, the swipe rectangle, the tooltip
            // helper and the fullscreen button, with the first and last gravities switching on
            // layout direction.
            builder = WalkthroughBuilder.create(activity).addZone(WalkthroughZone.ofView(activity.findViewById(R.id.toolbox_button_for_bottom)).setCircle(true).setRadius(guidePosition)
                    .setTextRes(R.string.walkthrough_capture_toolbox_text).setGravity(!isRtl ? 2 : 3))
                    .addZone(WalkthroughZone.ofRect(swipeLeft, swipeTop, target, target).setEnabled(false).setIconRes(R.drawable.ic_swipe)
                            .setTextRes(R.string.walkthrough_swipe_toggle_camera).setTooltipWidth(Math.round(metrics.widthPixels * 2f / 3f))
                            .setGravity(5))
                    .addZone(WalkthroughZone.ofView(activity.findViewById(R.id.vwTooltipHelper)).setScaleRadius(false).setRoundedRadii(radius, radius)
                            .setTextRes(R.string.walkthrough_capture_lock_timer_flash_text).setArrowFlipped(true).setGravity(4))
                    .addZone(WalkthroughZone.ofView(activity.findViewById(R.id.fullscreen_button)).setCircle(true).setTextRes(R.string.walkthrough_capture_fullscreen_text)
                            .setArrowFlipped(!isRtl).setGravity(7))
                    .setCancelable(false).setListener(CaptureHelpDismissListener.create(this)).show();
        }

        return builder;
    }

    @Override
    public WalkthroughBuilder getCapturedHelp(Activity activity) {
        WalkthroughBuilder builder = null;
        if (!prefs.getBoolean("CAPTURED_HELP_SHOWN", false)) {
            boolean isRtl = ScreenUtils.isRtl(activity);

            int target = activity.getResources().getDimensionPixelSize(R.dimen.button_min_height);
            DisplayMetrics metrics = ScreenUtils.getDisplayMetrics2();
            int padding = activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin) * 2;
            int swipeLeft = (isRtl ? metrics.widthPixels - padding - target : padding);
            // Two thirds of the screen height, rounded; a height of 1920 gives 1280.
            int swipeTop = Math.round(metrics.heightPixels * 2f / 3f);

            builder = WalkthroughBuilder.create(activity).addZone(WalkthroughZone.ofView(activity.findViewById(R.id.linking_button)).setCircle(true)
                    .setTextRes(R.string.walkthrough_captured_link_text).setGravity(5))
                    .addZone(WalkthroughZone.ofRect(swipeLeft, swipeTop, target, target).setEnabled(false).setIconRes(R.drawable.ic_swipe_up)
                            .setTextRes(R.string.walkthrough_swipe_swap_images).setGravity(3))
                    .setCancelable(false).setListener(CapturedHelpDismissListener.create(this)).show();
        }

        return builder;
    }

    @Override
    public WalkthroughBuilder getProfileHelp(View view) {
        WalkthroughBuilder builder = null;
        if (!prefs.getBoolean("PROFILE_HELP_SHOWN", false)) {
            // The highlight radius is half the avatar size, so the circle matches the avatar.
            int diameter = view.getResources().getDimensionPixelSize(R.dimen.profile_avatar_size);
            // The view's context must be an Activity, or this cast throws.
            builder = WalkthroughBuilder.create((Activity) view.getContext())
                    .addZone(
                            WalkthroughZone.ofView(view.findViewById(R.id.vp_avatars)).setCircle(true).setRadius(diameter / 2)
                                    .setTextRes(R.string.tooltip_swipe_to_see_frontcode).setGravity(1))
                    .addZone(WalkthroughZone.ofView(view.findViewById(R.id.edit_profile)))
                    .setCancelable(false)
                    .setListener(ProfileHelpDismissListener.create(this))
                    .show();
        }
        return builder;
    }

    @Override
    public void resetWalkthroughs() {
        // Removes five flags, including two menu flags that are not written in this class; the
        // toolbox counter is kept.
        prefs.edit().remove("MENU_FEED_HELP_SHOWN").remove("MENU_GROUP_HELP_SHOWN").remove("CAPTURE_HELP_SHOWN")
                .remove("CAPTURED_HELP_SHOWN").remove("PROFILE_HELP_SHOWN").apply();
    }
}
