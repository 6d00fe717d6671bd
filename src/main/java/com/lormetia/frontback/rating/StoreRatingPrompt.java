/*
 * Asks the user to rate the app in the store and records the answer both in SharedPreferences
 * under SAVED_STATUS and on the server. shouldShow allows the prompt only when the current user is
 * a rating candidate, has status "new" and has no saved local answer. show builds the dialog on
 * the UI thread, and every button routes through saveStatus. submitSavedStatus resends a locally
 * saved answer while the server still reports "new".
 */
package com.lormetia.frontback.rating;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.CurrentUserResponse;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.settings.SettingsActivity;

import rx.schedulers.Schedulers;

public class StoreRatingPrompt implements RatingPrompt {

    private final CurrentUserManager userInfo;
    private SharedPreferences preferences;
    private final UserManager api;

    public StoreRatingPrompt(SharedPreferences preferences, CurrentUserManager userInfo, UserManager api) {
        this.preferences = preferences;
        this.userInfo = userInfo;
        this.api = api;
    }

    @Override
    public boolean shouldShow() {
        // For example, a candidate with status "new" whose preference holds "refused" gets false,
        // so the user is not asked again.
        return (userInfo.getCurrentUser().isCandidate_for_rating()) && "new".equals(userInfo.getCurrentUser().getRating_status()) && preferences.getString("SAVED_STATUS", null) == null;
    }

    @Override
    public void show(final Activity activity) {
        // Does nothing when the activity is null or finishing, since the dialog needs a live
        // activity.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    (new AlertDialog.Builder(activity)).setTitle(R.string.rate_app_on_store_title).setMessage(R.string.rate_app_on_store_message).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            StoreRatingPrompt.this.saveStatus(activity, "rated");
                        }
                    }).setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // "Later" passes null, which saveStatus ignores, so nothing is stored
                            // and shouldShow can return true again.
                            StoreRatingPrompt.this.saveStatus(activity, null);
                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            StoreRatingPrompt.this.saveStatus(activity, "refused");
                        }
                    }).show();
                }
            });
        }

    }

    final void saveStatus(Activity activity, String ratingStatus) {
        if (ratingStatus != null) {
            if ("rated".equals(ratingStatus)) {
                // Only "rated" opens the store page; "refused" is just recorded.
                SettingsActivity.openStorePage(activity);
            }
            // The answer is stored before the request is sent, so submitSavedStatus can resend it
            // if the server still shows "new".
            preferences.edit().putString("SAVED_STATUS", ratingStatus).apply();
            sendRatingStatus(ratingStatus);
        }
    }

    private void sendRatingStatus(String ratingStatus) {
        CurrentUser currentUser = new CurrentUser();
        currentUser.setRating_status(ratingStatus);
        // The request is subscribed on the io scheduler. Its result is ignored, and any error goes
        // to Crashlytics.
        api.updateUser(new CurrentUserResponse(currentUser)).subscribeOn(Schedulers.io()).subscribe(StatusUpdateAction.get(), ErrorLoggingAction.get());
    }

    @Override
    public void submitSavedStatus() {
        // Resends only while the server status is still "new", so an answer the server has already
        // taken is not sent again.
        if ("new".equals(userInfo.getCurrentUser().getRating_status())) {
            String status = preferences.getString("SAVED_STATUS", null);
            if (status != null) {
                sendRatingStatus(status);
            }
        }
    }
}
