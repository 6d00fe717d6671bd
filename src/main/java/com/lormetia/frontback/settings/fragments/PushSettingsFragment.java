/*
 * Lets the user edit five push-notification switches, loaded from the current user's
 * NotificationSettings, and sends them with UserManager.updateUser. Each switch change flips one
 * bit in pendingChanges, so the field is non-zero while any switch has been flipped an odd number
 * of times. Saving, from the menu or the unsaved-changes dialog, sends a CurrentUser holding only
 * the new settings. The request shows progressDialog while subscribed; on success it sets
 * RESULT_OK and leaves through resetAndExit. canGoBack blocks leaving while bits are set, and
 * static methods give helper classes named access to each step.
 */
package com.lormetia.frontback.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.CurrentUserResponse;
import com.lormetia.frontback.API.NotificationSettings;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.settings.SettingsActivity;

import javax.inject.Inject;

import rx.functions.Action0;
import rx.functions.Action1;

public class PushSettingsFragment extends PreferenceFragmentCompat implements SettingsActivity.BackPressHandler {

    @Inject
    UserManager settingsApi;

    @Inject
    CurrentUserManager currentUserManager;

    /**
     * Package-private so the static helper steps can reach it; created in onCreate and shown or
     * dismissed only through runOnUiThread.
     */
    com.lormetia.frontback.common.views.LoadingDialog progressDialog;

    @Inject
    com.lormetia.frontback.common.analytics.Analytics analytics;

    private SwitchPreferenceCompat pushPostToggle;

    private SwitchPreferenceCompat pushFollowerToggle;

    private SwitchPreferenceCompat pushLikeToggle;

    private SwitchPreferenceCompat pushReactionToggle;

    private SwitchPreferenceCompat pushReactionAfterMeToggle;

    /**
     * Bits used are 1 for post, 4 for follower, 8 for like, 16 for reaction and 32 for reaction
     * after me. Their sum, 61, is the largest possible value, so any pending change makes this
     * positive.
     */
    private int pendingChanges = 0;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.push_preferences);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getActivity().setTitle(R.string.settings_section_push_notifications_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate. The dialog is built with the host activity, which
        // is attached by now, and setHasOptionsMenu lets onCreateOptionsMenu add the save item.
        Injector.getStreamComponent().inject(this);
        super.onCreate(savedInstanceState);
        progressDialog = new LoadingDialog(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keys come from string resources and must match SwitchPreferenceCompat entries in
        // R.xml.push_preferences; otherwise the field is null or the cast fails.
        pushPostToggle = (SwitchPreferenceCompat) findPreference(getString(R.string.settings_push_new_post_from_friend));
        pushFollowerToggle = (SwitchPreferenceCompat) findPreference(getString(R.string.settings_push_new_follower));
        pushLikeToggle = (SwitchPreferenceCompat) findPreference(getString(R.string.settings_push_new_like));
        pushReactionToggle = (SwitchPreferenceCompat) findPreference(getString(R.string.settings_push_new_reaction));
        pushReactionAfterMeToggle = (SwitchPreferenceCompat) findPreference(getString(R.string.settings_push_new_reaction_after_me));
        // States are loaded before the listeners attach, and setChecked does not call change
        // listeners anyway, so loading never sets bits in pendingChanges.
        applyPushSettings(currentUserManager.getCurrentUser());
        attachToggleListeners();
    }

    private void applyPushSettings(CurrentUser user) {
        // user must be non-null; when it has no notification settings, the switches keep their XML
        // defaults.
        NotificationSettings settings = user.getPush_notification_settings();
        if (settings != null) {
            pushPostToggle.setChecked(settings.post);
            pushFollowerToggle.setChecked(settings.follow);
            pushLikeToggle.setChecked(settings.like);
            pushReactionToggle.setChecked(settings.reaction);
            pushReactionAfterMeToggle.setChecked(settings.reaction_after_you);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only the save item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.action_save) {
            submitSettings();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    final void submitSettings() {
        // A fresh CurrentUser carries only the push settings, so the request sends the switch
        // states and nothing else set on this object.
        CurrentUser user = new CurrentUser();
        boolean newPost = pushPostToggle.isChecked();
        boolean newFollow = pushFollowerToggle.isChecked();
        boolean newLike = pushLikeToggle.isChecked();
        boolean newReaction = pushReactionToggle.isChecked();
        boolean newReactionToMyPost = pushReactionAfterMeToggle.isChecked();

        // Arguments follow the order of the fields read in applyPushSettings: post, follow, like,
        // reaction, reaction_after_you.
        user.setPush_notification_settings(new NotificationSettings(newPost, newFollow, newLike, newReaction, newReactionToMyPost));
        sendSettingsRequest(user);
    }

    private void sendSettingsRequest(CurrentUser user) {
        // The dialog is shown on subscribe and dismissed on unsubscribe. RxJava's subscribe with
        // actions unsubscribes after success or error, and the lifecycle binding can end the
        // stream early, so the dialog closes in each case.
        settingsApi
                .updateUser(new CurrentUserResponse(user))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        final LoadingDialog dialog = progressDialog;
                        // Posted with runOnUiThread because these hooks run on whichever thread
                        // subscribes or unsubscribes, while dialogs must be touched on the UI
                        // thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.show();
                            }
                        });
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        final LoadingDialog dialog = progressDialog;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .doOnNext(new Action1<CurrentUserResponse>() {
                    @Override
                    public void call(CurrentUserResponse response) {
                        // Runs once per emitted response, before the subscriber sees it.
                        analytics.trackEvent(501);
                    }
                })
                .compose(this.<CurrentUserResponse>composeTransformer())
                .subscribe(new Action1<CurrentUserResponse>() {
                    @Override
                    public void call(CurrentUserResponse response) {
                        // The toast needs a response that carries a user, but RESULT_OK and
                        // resetAndExit follow for any emitted response, even null.
                        if (response != null && response.user != null) {
                            Toast.makeText(getActivity(), R.string.profile_updated_successfully, Toast.LENGTH_SHORT).show();
                        }
                        getActivity().setResult(Activity.RESULT_OK);
                        resetAndExit();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // Failure only shows a toast: pendingChanges is left as it was, so leaving
                        // still brings up the unsaved-changes dialog.
                        Toast.makeText(getActivity(), R.string.profile_updated_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /*
     * Named steps of the listeners and chains above, in the order they appear, used by the
     * Push* helper classes of this package.
     */

    static boolean onPostToggleChange(PushSettingsFragment f, Preference preference, Object newValue) {
        // Each static change step uses the same flag as the inline listener for that switch.
        return f.toggleFlag(1);
    }

    static boolean onFollowerToggleChange(PushSettingsFragment f, Preference preference, Object newValue) {
        return f.toggleFlag(4);
    }

    static boolean onLikeToggleChange(PushSettingsFragment f, Preference preference, Object newValue) {
        return f.toggleFlag(8);
    }

    static boolean onReactionToggleChange(PushSettingsFragment f, Preference preference, Object newValue) {
        return f.toggleFlag(16);
    }

    static boolean onReactionAfterMeToggleChange(PushSettingsFragment f, Preference preference, Object newValue) {
        return f.toggleFlag(32);
    }

    static void onSubmitStart(PushSettingsFragment f) {
        // f.progressDialog is read when the method reference is created, just as the inline chain
        // copies it into a local.
        f.getActivity().runOnUiThread(f.progressDialog::show);
    }

    static void onSubmitEnd(PushSettingsFragment f) {
        f.getActivity().runOnUiThread(f.progressDialog::dismiss);
    }

    static void onPushResponse(PushSettingsFragment f, CurrentUserResponse response) {
        f.analytics.trackEvent(501);
    }

    /**
     * Same steps as the inline success action: an optional toast, RESULT_OK, then resetAndExit.
     */
    static void onPushSaved(PushSettingsFragment f, CurrentUserResponse response) {
        if (response != null && response.user != null) {
            Toast.makeText(f.getActivity(), R.string.profile_updated_successfully, Toast.LENGTH_SHORT).show();
        }
        f.getActivity().setResult(Activity.RESULT_OK);
        f.resetAndExit();
    }

    static void onPushError(PushSettingsFragment f, Throwable error) {
        Toast.makeText(f.getActivity(), R.string.profile_updated_error, Toast.LENGTH_SHORT).show();
    }

    static void onUnsavedSaveClick(PushSettingsFragment f, DialogInterface dialog, int which) {
        f.submitSettings();
    }

    static void onUnsavedDiscardClick(PushSettingsFragment f, DialogInterface dialog, int which) {
        f.resetAndExit();
    }

    private <T> com.trello.rxlifecycle.LifecycleTransformer<T> composeTransformer() {
        // The host must be an RxAppCompatActivity or this cast throws; bindToLifecycle ends the
        // request at the matching lifecycle event of that activity.
        return ((com.trello.rxlifecycle.components.support.RxAppCompatActivity) getActivity()).bindToLifecycle();
    }

    private void attachToggleListeners() {
        // Each listener returns true so the change is accepted; only the flag differs, and
        // newValue is not read.
        pushPostToggle.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return toggleFlag(1);
            }
        });
        pushFollowerToggle.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return toggleFlag(4);
            }
        });
        pushLikeToggle.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return toggleFlag(8);
            }
        });
        pushReactionToggle.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return toggleFlag(16);
            }
        });
        pushReactionAfterMeToggle.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return toggleFlag(32);
            }
        });
    }

    // Unsaved changes are kept as a bit mask; toggling a switch back clears its bit.
    boolean toggleFlag(int flag) {
        // Example: flip post (0^1=1), then like (1^8=9), then post back (9^1=8); only the like bit
        // is still pending.
        pendingChanges ^= flag;
        return true;
    }

    @Override
    public boolean canGoBack() {
        boolean allowed = true;
        // Any set bit makes the value positive, so back shows the dialog instead of leaving.
        if (pendingChanges > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.settings_unsaved_title)
                    .setMessage(R.string.settings_unsaved_message)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes saves instead of leaving at once: the screen closes only when a
                            // successful response reaches resetAndExit, and a failed save stays on
                            // screen.
                            submitSettings();
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No drops every pending change and leaves without sending anything.
                            resetAndExit();
                        }
                    }).show();
            // Returning false keeps the screen open while the dialog waits for a choice.
            allowed = false;
        }
        return allowed;
    }

    final void resetAndExit() {
        // Cleared before onBackPressed so that, if back handling asks canGoBack again, it returns
        // true instead of reopening the dialog.
        pendingChanges = 0;
        getActivity().onBackPressed();
    }
}
