/*
 * Routes integer event codes to the rating prompt, Branch user actions and the walkthrough helper.
 * The activity set through setActivity is where the prompt is shown, so it should be set before
 * events that can show it. onEvent is onEventWithData with null data, and the switch never reads
 * the data argument.
 */
package com.lormetia.frontback.common.events;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;

import io.branch.referral.Branch;

import com.lormetia.frontback.onboarding.WalkthroughHelper;
import com.lormetia.frontback.rating.RatingPrompt;

/**
 * Tracks application events, reports some of them to Branch
 * and triggers the user rating prompt.
 */
public class EventTracker implements Analytics {
    private final RatingPrompt ratingPrompt;
    private final SharedPreferences preferences;
    private WalkthroughHelper walkthroughHelper;

    private Activity activity;

    public EventTracker(SharedPreferences preferences,
                        RatingPrompt ratingPrompt,
                        WalkthroughHelper walkthroughHelper) {
        this.preferences = preferences;
        this.ratingPrompt = ratingPrompt;
        this.walkthroughHelper = walkthroughHelper;
    }


    @Override
    public void onEvent(int event) {
        onEventWithData(event, null);
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onEventWithData(int event, Object data) {
        // Codes not listed are ignored.
        switch (event) {
            case 100:
            case 101:
            case 103:
            case 104:
            case 400:
                // Codes 100, 101, 103, 104 and 400 show the rating prompt when shouldShow allows
                // it; 103 also reports a completed share to Branch.
                if (ratingPrompt.shouldShow()) ratingPrompt.show(activity);
                if (event == 103) {
                    Branch.getInstance().userCompletedAction("Share Completed");
                }
                break;
            // 102 reports a started share and falls through, so both 102 and 201 call
            // onToolboxOpened.
            case 102:
                Branch.getInstance().userCompletedAction("Share Started");
                // falls through
            case 201:
                walkthroughHelper.onToolboxOpened();
                break;
            // The login codes fall through in order: 901 reports logged_in,
            // logged_in_social_network and registered, 900 reports the last two, and 902 reports
            // only registered.
            case 901:
                Branch.getInstance().userCompletedAction("logged_in");
                // falls through
            case 900:
                Branch.getInstance().userCompletedAction("logged_in_social_network");
                // falls through
            case 902:
                Branch.getInstance().userCompletedAction("registered");
                break;
            default:
                break;
        }
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
