/*
 * Shows the account settings screen as a preference list, fills it from the current user, and
 * sends edited account settings through profileApi.updateUser when the user saves. onViewCreated
 * looks up each preference by key, binds values from userSession and wires click and change
 * listeners. The six server-backed preferences flip bits in changedFlags, which canGoBack checks
 * to hold a back press and ask whether to save. saveSettings copies those preferences into a new
 * CurrentUser, and submitProfile posts it; on success it clears the flags and triggers back
 * navigation. A FileObserver feeds a debounced Rx chain that shows the cache size in the
 * reset-cache title, and onDestroyView tears both down.
 */
package com.lormetia.frontback.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileObserver;
import android.provider.SearchRecentSuggestions;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.lormetia.frontback.API.AuthenticatedRequest;
import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.CurrentUserResponse;
import com.lormetia.frontback.API.FriendsOnlyRequest;
import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.PrivacySettings;
import com.lormetia.frontback.API.SocialAccount;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.onboarding.WalkthroughHelper;
import com.lormetia.frontback.settings.ManageBlockedUsersActivity;
import com.lormetia.frontback.settings.OpenSourceLicensesActivity;
import com.lormetia.frontback.settings.SettingsActivity;
import com.lormetia.frontback.settings.account.AccountController;
import com.lormetia.frontback.settings.account.CustomTabsOpener;
import com.lormetia.frontback.settings.account.SocialLoginManager;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Serves as the back-press gate for SettingsActivity through canGoBack. It is also the listener
 * that socialAuthHelper reports connect, disconnect and error results to, which is why
 * onViewCreated and onActivityResult pass this into socialAuthHelper.
 */
public class SettingsFragment extends PreferenceFragmentCompat
        implements SettingsActivity.BackPressHandler,
        SocialLoginManager.SocialLoginListener {
    private static final String VERSION_LABEL = "3.3.4" +
            (!SettingsActivity.isProduction ? " - production" : "");

    @Inject
    WalkthroughHelper walkthroughHelper;

    // Cache directory observer
    private BehaviorSubject<File> cacheDirSubject;
    /**
     * cacheSubscription and cacheObserver are created in onViewCreated and released in
     * onDestroyView. cacheDirSubject carries the directory to re-measure from the observer into
     * the size chain.
     */
    private Subscription cacheSubscription;
    private FileObserver cacheObserver;

    /**
     * Created in onCreate with the host activity; submitProfile shows it while an update request
     * is subscribed and hides it afterwards.
     */
    LoadingDialog progressDialog;

    private Preference facebookPreference;
    private Preference twitterPreference;

    private CheckBoxPreference autoFollowPreference;
    private SwitchPreferenceCompat nsfwVerificationPreference;
    private SwitchPreferenceCompat hidePostPreference;
    private SwitchPreferenceCompat reactionsOnlyFromFollowingPreference;

    SwitchPreferenceCompat autoPlayVideoPreference;

    private SwitchPreferenceCompat emailSubscriptionPreference;

    private ListPreference groupInvitationPolicyPreference;
    private ListPreference groupSharePolicyPreference;

    private Preference pushNotificationsPreference;

    private Preference editModePreference;
    private Preference manageBlockedUsersPreference;

    private Preference feedbackPreference;
    private Preference reviewPreference;
    private Preference twitterFollowPreference;

    private Preference termsPreference;

    Preference resetCachePreference;

    private Preference walkthroughResetPreference;
    private Preference logoutPreference;
    private Preference deleteAccountPreference;
    private Preference clearRecentSearchPreference;

    private Preference openSourceLicensesPreference;

    private Preference copyrightPreference;

    // Libs
    @Inject CurrentUserManager userSession;
    @Inject AccountController accountHelper;
    @Inject SocialLoginManager socialAuthHelper;
    @Inject UserManager profileApi;
    @Inject Analytics analytics;
    /**
     * Used only to announce changes to the post and feed_post tables when the NSFW switch changes,
     * so StorIO queries observing those tables emit again.
     */
    @Inject com.pushtorefresh.storio.sqlite.StorIOSQLite storIOSQLite;
    @Inject SearchRecentSuggestions searchHistory;
    @Inject
    AnalyticsTracker analyticsTracker;

    // Bitmask - tracks the changes made in this activity.
    private int changedFlags = 0;

    /**
     * Sets the activity title as soon as the fragment attaches, before any view exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getActivity().setTitle(com.lormetia.frontback.R.string.settings_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so every @Inject field is set before any later
        // setup reads it. onViewCreated relies on userSession, socialAuthHelper and the other
        // injected fields being non-null.
        Injector.getStreamComponent().inject(this);
        super.onCreate(savedInstanceState);
        progressDialog = new LoadingDialog(getActivity());
        // Required for onCreateOptionsMenu to be called; that method adds the save action handled
        // in onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(com.lormetia.frontback.R.xml.preferences);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each lookup needs a preference with that key in R.xml.preferences, of the cast type.
        // findPreference returns null for an unknown key, so a later setter or listener call
        // throws NullPointerException; a type mismatch throws ClassCastException.
        facebookPreference = findPreference(getString(com.lormetia.frontback.R.string.facebook));
        twitterPreference = findPreference(getString(com.lormetia.frontback.R.string.twitter));
        autoFollowPreference = (CheckBoxPreference)
                findPreference(getString(com.lormetia.frontback.R.string.settings_friends_auto_follow));
        nsfwVerificationPreference = (SwitchPreferenceCompat) findPreference("NSFW_VERIFICATION_DISABLED");
        hidePostPreference = (SwitchPreferenceCompat)
                findPreference(getString(com.lormetia.frontback.R.string.settings_hide_my_post_from_explore));
        reactionsOnlyFromFollowingPreference = (SwitchPreferenceCompat)
                findPreference(getString(com.lormetia.frontback.R.string.settings_reactions_only_from_people_i_follow));
        autoPlayVideoPreference = (SwitchPreferenceCompat)
                findPreference("AUTO_PLAY_VIDEO");
        emailSubscriptionPreference = (SwitchPreferenceCompat)
                findPreference(getString(com.lormetia.frontback.R.string.settings_email_subscription));

        pushNotificationsPreference = findPreference(getString(com.lormetia.frontback.R.string.settings_section_push_notifications_title));

        editModePreference = findPreference(getString(com.lormetia.frontback.R.string.menu_my_newsfeed_edit_mode));
        manageBlockedUsersPreference = findPreference(getString(com.lormetia.frontback.R.string.manage_blocked_users));

        feedbackPreference = findPreference(getString(com.lormetia.frontback.R.string.settings_feedback_and_support_action));
        reviewPreference = findPreference(getString(com.lormetia.frontback.R.string.settings_give_us_a_review_action));
        twitterFollowPreference = findPreference(getString(com.lormetia.frontback.R.string.twitter_follow_frontback_action));
        termsPreference = findPreference(getString(com.lormetia.frontback.R.string.settings_terms_of_service));

        resetCachePreference = findPreference(getString(com.lormetia.frontback.R.string.settings_reset_cache_action));
        walkthroughResetPreference = findPreference(getString(com.lormetia.frontback.R.string.settings_walkthrough_reset));
        logoutPreference = findPreference(getString(com.lormetia.frontback.R.string.logout));
        deleteAccountPreference = findPreference(getString(com.lormetia.frontback.R.string.settings_delete_account_action));
        clearRecentSearchPreference = findPreference(getString(com.lormetia.frontback.R.string.clear_recent_search));

        groupInvitationPolicyPreference = (ListPreference)
                findPreference(getString(com.lormetia.frontback.R.string.settings_groups_invitation_policy));
        groupSharePolicyPreference = (ListPreference)
                findPreference(getString(com.lormetia.frontback.R.string.settings_groups_share_policy));

        // Bolds the whole delete-account title. The StyleSpan covers index 0 to the text length,
        // and SPAN_EXCLUSIVE_EXCLUSIVE keeps it from spreading to text inserted at either edge.
        SpannableStringBuilder spannableTitle =
                new SpannableStringBuilder(getString(com.lormetia.frontback.R.string.settings_delete_account_action));
        spannableTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableTitle.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        deleteAccountPreference.setTitle(spannableTitle);

        openSourceLicensesPreference = findPreference(getString(com.lormetia.frontback.R.string.open_source_licenses_button));
        copyrightPreference = findPreference("COPYRIGHT");

        // The three debug entries are hidden on every run.
        Preference debugCategoryPreference = findPreference("DEBUG_CATEGORY");
        debugCategoryPreference.setVisible(false);

        Preference debugFolderPreference = findPreference("FOLDER_ENABLED");
        debugFolderPreference.setVisible(false);

        Preference debugStagesPreference = findPreference("LIVE_PREVIEW_ENABLED");
        debugStagesPreference.setVisible(false);

        // Values are bound first and the flag-tracking change listeners are attached next.
        // changedFlags is 0 at this point, so only later user edits mark the screen as having
        // unsaved changes.
        bindUserSettings(userSession.getCurrentUser());
        setPreferenceChangeListeners();

        // Both social rows pass the provider name and whether the current user already has that
        // provider linked. logoutProvider's boolean becomes the click result, and this fragment is
        // passed as the listener for onSuccess, onLogout or onError.
        facebookPreference.setOnPreferenceClickListener(preference -> {
            return socialAuthHelper.logoutProvider((com.trello.rxlifecycle.components.support.RxAppCompatActivity) getActivity(), SettingsFragment.this,
                    "facebook", userSession.getCurrentUser().hasSocialAuth("facebook"));
        });
        twitterPreference.setOnPreferenceClickListener(preference -> {
            return socialAuthHelper.logoutProvider((com.trello.rxlifecycle.components.support.RxAppCompatActivity) getActivity(), SettingsFragment.this,
                    "twitter", userSession.getCurrentUser().hasSocialAuth("twitter"));
        });
        // Returning true lets the preference store the new value. The change notice for the post
        // and feed_post tables makes StorIO queries observing those tables emit again.
        nsfwVerificationPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            storIOSQLite.lowLevel().notifyAboutChanges(com.pushtorefresh.storio.sqlite.Changes.newInstance(new java.util.HashSet<>(java.util.Arrays.asList(new String[]{"post", "feed_post"}))));
            return true;
        });
        // Push notification settings and feed edit mode open as separate SettingsActivity screens,
        // chosen by the type strings push and feed.
        pushNotificationsPreference.setOnPreferenceClickListener(preference -> {
            SettingsActivity.startWithType(getActivity(), "push", true);
            return true;
        });
        editModePreference.setOnPreferenceClickListener(preference -> {
            SettingsActivity.startWithType(getActivity(), "feed", true);
            return true;
        });
        manageBlockedUsersPreference.setOnPreferenceClickListener(preference -> {
            startActivity(new Intent(getActivity(), ManageBlockedUsersActivity.class));
            return true;
        });
        // Logout and account deletion are delegated to accountHelper. Whatever boolean it returns
        // becomes the click result, so these rows do not return a fixed true like most of the
        // others.
        logoutPreference.setOnPreferenceClickListener(preference ->
                accountHelper.loadUnfinishedJobs((com.trello.rxlifecycle.components.support.RxAppCompatActivity) getActivity()));
        feedbackPreference.setOnPreferenceClickListener(preference -> sendFeedbackEmail());
        termsPreference.setOnPreferenceClickListener(preference ->
                openUrl(com.lormetia.frontback.R.string.frontback_url_terms_of_service, true));
        twitterFollowPreference.setOnPreferenceClickListener(preference ->
                openUrl(com.lormetia.frontback.R.string.frontback_twitter_url, false));
        reviewPreference.setOnPreferenceClickListener(preference -> {
            SettingsActivity.openStorePage(getActivity());
            return true;
        });
        deleteAccountPreference.setOnPreferenceClickListener(preference ->
                accountHelper.confirmDeleteAccount((com.trello.rxlifecycle.components.support.RxAppCompatActivity) getActivity()));
        clearRecentSearchPreference.setOnPreferenceClickListener(preference -> {
            confirmClearRecentSearches();
            return true;
        });
        // Only Fresco's image pipeline caches are cleared here. Any file changes this causes in
        // the cache directory reach the size title later, through cacheObserver and the debounced
        // chain.
        resetCachePreference.setOnPreferenceClickListener(preference -> {
            Fresco.getImagePipeline().clearCaches();
            Toast.makeText(getActivity(), com.lormetia.frontback.R.string.cache_emptied, Toast.LENGTH_SHORT)
                    .show();
            return true;
        });
        walkthroughResetPreference.setOnPreferenceClickListener(preference -> {
            walkthroughHelper.resetWalkthroughs();
            Toast.makeText(getActivity(), com.lormetia.frontback.R.string.settings_walkthrough_reset_successfully,
                    Toast.LENGTH_SHORT).show();
            return true;
        });
        // A click listener is used here instead of a change listener. The switch has already
        // toggled when it runs, so isChecked() reports the new state. This switch does not touch
        // changedFlags.
        autoPlayVideoPreference.setOnPreferenceClickListener(preference -> {
            analyticsTracker.trackAutoPlayEnabled(autoPlayVideoPreference.isChecked());
            return true;
        });
        openSourceLicensesPreference.setOnPreferenceClickListener(preference -> {
            startActivity(new Intent(getContext(), OpenSourceLicensesActivity.class));
            return true;
        });
        copyrightPreference.setTitle(getString(com.lormetia.frontback.R.string.copyright, 2017));
        copyrightPreference.setSummary(VERSION_LABEL);

        // Watch for changes in the cache directory
        File cacheDir = getContext().getCacheDir();
        // Any event on the watched cache directory pushes the same directory into the subject;
        // FileObserver does not report events inside subdirectories. The event and path are
        // ignored, and the chain below decides whether the size really changed.
        cacheObserver = new FileObserver(cacheDir.getAbsolutePath()) {
            @Override
            public void onEvent(int event, String path) {
                cacheDirSubject.onNext(cacheDir);
            }
        };
        // The subject starts with cacheDir as its value, so the chain computes an initial size
        // without waiting for a file event. It must exist before startWatching because onEvent
        // dereferences it.
        cacheDirSubject = BehaviorSubject.create(cacheDir);
        cacheObserver.startWatching();
        // Bursts of events, including the initial value, collapse into one emission after 300 ms
        // of quiet. The recursive size is computed on the computation scheduler, equal repeated
        // sizes are dropped, and only the title update runs on the main thread.
        cacheSubscription = cacheDirSubject
                .debounce(300L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .map(dir -> directorySize(dir))
                .distinctUntilChanged()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(size -> {
                            // Sizes are shown in decimal megabytes. For example, 12,345,678 bytes
                            // / 1E06 = 12.345678, which %.2f prints as 12.35, so the title is the
                            // reset-cache text followed by (12.35 MB). The decimal separator
                            // follows the default locale.
                            String sizeLabel = String.format(Locale.getDefault(), "%.2f MB", size / 1E06F);
                            resetCachePreference.setTitle(getString(com.lormetia.frontback.R.string.settings_reset_cache_action)
                                    + " (" + sizeLabel + ")");
                        },
                        error -> {
                            // The size in the title is informational only; errors are ignored.
                        }
                );
    }

    /**
     * The yes button clears the SearchRecentSuggestions history. The no button has no listener, so
     * it only dismisses the dialog.
     */
    final void confirmClearRecentSearches() {
        new AlertDialog.Builder(getActivity())
                .setTitle(com.lormetia.frontback.R.string.clear_recent_search)
                .setMessage(com.lormetia.frontback.R.string.settings_clear_recent_searches_message)
                .setPositiveButton(com.lormetia.frontback.R.string.yes, (dialog, which) -> searchHistory.clearHistory())
                .setNegativeButton(com.lormetia.frontback.R.string.no, null)
                .show();
    }

    /**
     * Sums file lengths under dir recursively. For example, a directory holding a 100-byte file
     * and a subdirectory with a 50-byte file yields 100 + 50 = 150.
     */
    long directorySize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read, so such an entry
        // counts as 0 instead of failing the size chain.
        if (files == null) {
            return size;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                size += directorySize(file);
            } else {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Every activity result is handed to socialAuthHelper, with this fragment as the listener for
     * the outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        socialAuthHelper.handleActivityResult((com.trello.rxlifecycle.components.support.RxAppCompatActivity) getActivity(), this, requestCode, resultCode, data);
    }

    /**
     * Copies the user's server-side settings into the six tracked preferences and into both social
     * rows.
     */
    private void bindUserSettings(CurrentUser u) {
        bindSocialAuth(u);
        autoFollowPreference.setChecked(u.isAuto_follow_new_users());
        FriendsOnlyRequest settings = u.getReaction_settings();
        // Reaction and group settings may be null on the user. In that case the matching
        // preferences keep whatever value they already had.
        if (settings != null) {
            reactionsOnlyFromFollowingPreference.setChecked(settings.only_friends);
        }

        hidePostPreference.setChecked(u.is_private());
        emailSubscriptionPreference.setChecked(u.isEmailSubscription());
        PrivacySettings pSettings = u.getGroup_settings();
        if (pSettings != null) {
            groupInvitationPolicyPreference.setValue(pSettings.getInvitation_policy());
            groupSharePolicyPreference.setValue(pSettings.getDisplayable_on_profile());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.lormetia.frontback.R.menu.settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only the save menu item is handled here. It sends the settings whether or not any bit of
        // changedFlags is set.
        if (item.getItemId() == com.lormetia.frontback.R.id.action_save) {
            saveSettings();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * A connected provider shows the Facebook account name, or the Twitter nickname through the
     * at_username format. An unconnected provider shows its connect text and a gray-tinted icon.
     */
    private void bindSocialAuth(CurrentUser u) {
        // Bind the current user social auth settings
        SocialAccount facebook = u.getSocialAuth("facebook");
        Drawable facebookIcon = AppCompatResources.getDrawable(getActivity(), com.lormetia.frontback.R.drawable.ic_facebook);
        if (facebook != null) {
            facebookPreference.setSummary(facebook.getName());
        } else {
            facebookPreference.setSummary(com.lormetia.frontback.R.string.facebook_connect_action);
            // Gray with SRC_ATOP recolors the icon's opaque pixels gray while keeping its shape.
            facebookIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        }
        facebookPreference.setIcon(facebookIcon);

        // Bind the Twitter account
        SocialAccount twitter = u.getSocialAuth("twitter");
        Drawable twitterIcon = AppCompatResources.getDrawable(getActivity(), com.lormetia.frontback.R.drawable.ic_twitter);
        if (twitter != null) {
            twitterPreference.setSummary(getString(com.lormetia.frontback.R.string.at_username, twitter.getNickname()));
        } else {
            twitterPreference.setSummary(com.lormetia.frontback.R.string.twitter_connect_action);
            twitterIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        }
        twitterPreference.setIcon(twitterIcon);
    }

    //region Social Manager

    /**
     * Social login callback/listener
     */

    @Override
    public void onSuccess(AuthenticatedRequest authResult) {
        // Login success and logout both re-read the current user from userSession and redraw only
        // the social rows. The other preferences keep the values the user set.
        bindSocialAuth(userSession.getCurrentUser());
    }

    @Override
    public void onLogout() {
        bindSocialAuth(userSession.getCurrentUser());
    }

    /**
     * LoginResult.getErrorMessage turns the failure into text for a short toast; no preference
     * changes.
     */
    @Override
    public void onError(LoginResult error) {
        Toast.makeText(getContext(),
                LoginResult.getErrorMessage(error, getContext()),
                Toast.LENGTH_SHORT).show();
    }

    //endregion

    final void saveSettings() {
        // A fresh CurrentUser holding only the settings fields is built from the current
        // preference states. All six tracked values are sent every time, not just those whose bits
        // are set. The NSFW and auto-play switches are not included.
        final CurrentUser u = new CurrentUser();

        // Update various user preferences
        boolean reactionsFriendsOnlyChecked = reactionsOnlyFromFollowingPreference.isChecked();
        u.setIs_private(hidePostPreference.isChecked());
        u.setAuto_follow_new_users(autoFollowPreference.isChecked());
        u.setReaction_settings(new FriendsOnlyRequest(reactionsFriendsOnlyChecked));
        u.setEmailSubscription(emailSubscriptionPreference.isChecked());
        // The two list values are passed in constructor order, invitation policy then share
        // policy, matching the getters bindUserSettings reads them from.
        u.setGroup_settings(new PrivacySettings(
                groupInvitationPolicyPreference.getValue(),
                groupSharePolicyPreference.getValue()
        ));

        // submitProfile shows progressDialog on subscribe and hides it when the subscription ends.
        // It records analytics event 501 for each response and binds the request to the activity
        // lifecycle, so a response that arrives after that binding ends is not delivered.
        submitProfile(u);
    }

    /**
     * Submit the new profile settings.
     *
     * @param u the new profile settings to save
     */
    private void submitProfile(CurrentUser u) {
        // The dialog calls go through runOnUiThread because subscribe and unsubscribe callbacks may
        // run off the main thread.
        profileApi.updateUser(new CurrentUserResponse(u))
                .doOnSubscribe(() -> getActivity().runOnUiThread(progressDialog::show))
                .doOnUnsubscribe(() -> getActivity().runOnUiThread(progressDialog::hide))
                .doOnNext(response -> analytics.track(501))
                .compose(bindToLifecycle())
                .subscribe(
                        response -> {
                            // The success toast needs a non-null response carrying a user.
                            // RESULT_OK and discardChanges run for any delivered response, so the
                            // screen is left even when no user comes back.
                            if (response != null && response.user != null) {
                                Toast.makeText(getActivity(), com.lormetia.frontback.R.string.profile_updated_successfully,
                                        Toast.LENGTH_SHORT).show();
                            }
                            getActivity().setResult(Activity.RESULT_OK);
                            // discardChanges clears changedFlags and triggers a back press. On
                            // error only a toast is shown, so the flags and the screen stay as
                            // they are for another try.
                            discardChanges();
                        },
                        throwable -> Toast.makeText(getActivity(), com.lormetia.frontback.R.string.profile_updated_error,
                                Toast.LENGTH_SHORT).show()
                );
    }

    /*
     * Named steps of the listeners and chains above, in the order they appear, used by the helper
     * classes of this package (PreferenceClickHandler*, PreferenceChangeHandler*, ...).
     */

    static boolean onFacebookClick(SettingsFragment f, Preference preference) {
        // The static methods from here repeat each listener or chain body with the fragment passed
        // explicitly. Changing a lambda in onViewCreated, setPreferenceChangeListeners, canGoBack
        // or submitProfile needs the same change in its counterpart here.
        return f.socialAuthHelper.logoutProvider((com.trello.rxlifecycle.components.support.RxAppCompatActivity) f.getActivity(), f,
                "facebook", f.userSession.getCurrentUser().hasSocialAuth("facebook"));
    }

    static boolean onTwitterClick(SettingsFragment f, Preference preference) {
        return f.socialAuthHelper.logoutProvider((com.trello.rxlifecycle.components.support.RxAppCompatActivity) f.getActivity(), f,
                "twitter", f.userSession.getCurrentUser().hasSocialAuth("twitter"));
    }

    static boolean onPushNotificationsClick(SettingsFragment f, Preference preference) {
        SettingsActivity.startWithType(f.getActivity(), "push", true);
        return true;
    }

    static boolean onEditModeClick(SettingsFragment f, Preference preference) {
        SettingsActivity.startWithType(f.getActivity(), "feed", true);
        return true;
    }

    static boolean onManageBlockedUsersClick(SettingsFragment f, Preference preference) {
        f.startActivity(new Intent(f.getActivity(), ManageBlockedUsersActivity.class));
        return true;
    }

    static boolean onLogoutClick(SettingsFragment f, Preference preference) {
        return f.accountHelper.loadUnfinishedJobs((com.trello.rxlifecycle.components.support.RxAppCompatActivity) f.getActivity());
    }

    static boolean onFeedbackClick(SettingsFragment f, Preference preference) {
        return f.sendFeedbackEmail();
    }

    static boolean onTermsClick(SettingsFragment f, Preference preference) {
        return f.openUrl(com.lormetia.frontback.R.string.frontback_url_terms_of_service, true);
    }

    static boolean onTwitterFollowClick(SettingsFragment f, Preference preference) {
        return f.openUrl(com.lormetia.frontback.R.string.frontback_twitter_url, false);
    }

    static boolean onReviewClick(SettingsFragment f, Preference preference) {
        SettingsActivity.openStorePage(f.getActivity());
        return true;
    }

    static boolean onDeleteAccountClick(SettingsFragment f, Preference preference) {
        return f.accountHelper.confirmDeleteAccount((com.trello.rxlifecycle.components.support.RxAppCompatActivity) f.getActivity());
    }

    static boolean onClearRecentSearchClick(SettingsFragment f, Preference preference) {
        f.confirmClearRecentSearches();
        return true;
    }

    static boolean onResetCacheClick(SettingsFragment f, Preference preference) {
        Fresco.getImagePipeline().clearCaches();
        Toast.makeText(f.getActivity(), com.lormetia.frontback.R.string.cache_emptied, Toast.LENGTH_SHORT).show();
        return true;
    }

    static boolean onWalkthroughResetClick(SettingsFragment f, Preference preference) {
        f.walkthroughHelper.resetWalkthroughs();
        Toast.makeText(f.getActivity(), com.lormetia.frontback.R.string.settings_walkthrough_reset_successfully,
                Toast.LENGTH_SHORT).show();
        return true;
    }

    static boolean onAutoPlayClick(SettingsFragment f, Preference preference) {
        f.analyticsTracker.trackAutoPlayEnabled(f.autoPlayVideoPreference.isChecked());
        return true;
    }

    static boolean onNsfwVerificationChange(SettingsFragment f, Preference preference, Object newValue) {
        f.storIOSQLite.lowLevel().notifyAboutChanges(com.pushtorefresh.storio.sqlite.Changes.newInstance(
                new java.util.HashSet<>(java.util.Arrays.asList(new String[]{"post", "feed_post"}))));
        return true;
    }

    /**
     * These bit values must match setPreferenceChangeListeners: auto follow 1, hide post 2,
     * reactions 4, group invitation 8, group share 16, email 32.
     */
    static boolean onAutoFollowChange(SettingsFragment f, Preference preference, Object newValue) {
        return f.toggleFlag(1);
    }

    static boolean onReactionsOnlyFromFollowingChange(SettingsFragment f, Preference preference, Object newValue) {
        return f.toggleFlag(4);
    }

    static boolean onEmailSubscriptionChange(SettingsFragment f, Preference preference, Object newValue) {
        return f.toggleFlag(32);
    }

    static boolean onHidePostChange(SettingsFragment f, Preference preference, Object newValue) {
        return f.toggleFlag(2);
    }

    static boolean onGroupInvitationPolicyChange(SettingsFragment f, Preference preference, Object newValue) {
        return f.toggleFlag(8);
    }

    static boolean onGroupSharePolicyChange(SettingsFragment f, Preference preference, Object newValue) {
        return f.toggleFlag(16);
    }

    /**
     * Returns a boxed Long so it can stand in for the map step of the cache size chain.
     */
    static Long directorySizeOf(SettingsFragment f, File dir) {
        return f.directorySize(dir);
    }

    /**
     * Uses the same formatting as the subscriber in onViewCreated; for example, 2,500,000 bytes
     * gives 2.50 MB.
     */
    static void onCacheSize(SettingsFragment f, Long size) {
        String sizeLabel = String.format(Locale.getDefault(), "%.2f MB", size / 1E06F);
        f.resetCachePreference.setTitle(f.getString(com.lormetia.frontback.R.string.settings_reset_cache_action)
                + " (" + sizeLabel + ")");
    }

    static void onCacheSizeError(Throwable error) {
        // The size in the title is informational only; errors are ignored.
    }

    static void onClearRecentSearchConfirm(SettingsFragment f, DialogInterface dialog, int which) {
        f.searchHistory.clearHistory();
    }

    /**
     * These two dialog handlers correspond to canGoBack's yes and no buttons.
     */
    static void onUnsavedSaveClick(SettingsFragment f, DialogInterface dialog, int which) {
        f.saveSettings();
    }

    static void onDiscardClick(SettingsFragment f, DialogInterface dialog, int which) {
        f.discardChanges();
    }

    static void onSubmitStart(SettingsFragment f) {
        f.getActivity().runOnUiThread(f.progressDialog::show);
    }

    static void onSubmitEnd(SettingsFragment f) {
        f.getActivity().runOnUiThread(f.progressDialog::hide);
    }

    static void onSubmitResponse(SettingsFragment f, CurrentUserResponse response) {
        f.analytics.track(501);
    }

    /**
     * Gives the same outcome as the success subscriber in submitProfile: a toast only when a user
     * is returned, then RESULT_OK and discardChanges.
     */
    static void onUserUpdated(SettingsFragment f, CurrentUserResponse response) {
        if (response != null && response.user != null) {
            Toast.makeText(f.getActivity(), com.lormetia.frontback.R.string.profile_updated_successfully,
                    Toast.LENGTH_SHORT).show();
        }
        f.getActivity().setResult(Activity.RESULT_OK);
        f.discardChanges();
    }

    static void onUserError(SettingsFragment f, Throwable throwable) {
        Toast.makeText(f.getActivity(), com.lormetia.frontback.R.string.profile_updated_error,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * With RxLifecycle, the transformer ends the stream at the lifecycle event that matches when
     * it is applied. A save started while the activity is resumed therefore ends at onPause.
     */
    private <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindToLifecycle() {
        // Throws ClassCastException unless the host activity is a com.trello.rxlifecycle.components.support.RxAppCompatActivity.
        return ((com.trello.rxlifecycle.components.support.RxAppCompatActivity) getActivity()).bindToLifecycle();
    }

    /**
     * Opens the browser with the URL held by a given string resource.
     *
     * @param res        string resource holding the URL
     * @param customTabs whether to open the URL in a custom tab
     * @return Should always return true. Allows implicitly adding this
     * method as a Preference.OnPreferenceChangeListener#onChange or
     * Preference.OnPreferenceClickListener#onClick callback.
     */
    public boolean openUrl(int res, boolean customTabs) {
        // With customTabs, the URL opens in a custom tab tinted with fb_pink, and CustomTabsOpener
        // receives a BrowserIntentOpener along with the intent. Otherwise a plain ACTION_VIEW
        // intent is started.
        if (customTabs) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(getActivity(), com.lormetia.frontback.R.color.fb_pink));
            CustomTabsOpener.launchUrl(getActivity(), builder.build(),
                    Uri.parse(getString(res)),
                    new CustomTabsOpener.BrowserIntentOpener());
        } else {
            Intent termsPage = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(res)));
            startActivity(termsPage);
        }
        return true;
    }
    /**
     * Opens the mail client with subject filled.
     *
     * @return Always returns true. Allows implicitly adding this
     * method as a Preference.OnPreferenceChangeListener#onChange or
     * Preference.OnPreferenceClickListener#onClick callback.
     */
    final boolean sendFeedbackEmail() {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                getString(com.lormetia.frontback.R.string.settings_feedback_and_support_email)
        });
        // The subject format gets four values in order: the version label, the username, a string
        // such as android: <release> (<sdk>), and the default locale's display name.
        final String subject = getString(com.lormetia.frontback.R.string.settings_feedback_and_support_title,
                VERSION_LABEL,
                userSession.getCurrentUser().getUsername(),
                "android: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")",
                "locale: " + Locale.getDefault().getDisplayName());
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any exception from starting the chooser becomes the no-mail-client toast, and the method
        // returns true either way.
        try {
            startActivity(Intent.createChooser(emailIntent,
                    getString(com.lormetia.frontback.R.string.settings_feedback_and_support_action)));
        } catch (Exception ex) {
            Toast.makeText(getActivity(),
                    com.lormetia.frontback.R.string.settings_feedback_and_support_error_no_mail_client,
                    Toast.LENGTH_SHORT)
                    .show();
        }
        return true;
    }

    /**
     * Adds PreferenceChangeListeners to appropriate preference idioms.
     */
    private void setPreferenceChangeListeners() {
        // Each preference owns one bit of changedFlags.
        autoFollowPreference.setOnPreferenceChangeListener((preference, newValue) -> toggleFlag(1));
        // Each listener returns toggleFlag's true, so the preference always accepts and stores the
        // new value.
        reactionsOnlyFromFollowingPreference.setOnPreferenceChangeListener((preference, newValue) -> toggleFlag(4));
        emailSubscriptionPreference.setOnPreferenceChangeListener((preference, newValue) -> toggleFlag(32));
        hidePostPreference.setOnPreferenceChangeListener((preference, privacyState) -> toggleFlag(2));
        groupInvitationPolicyPreference.setOnPreferenceChangeListener((preference, newValue) -> toggleFlag(8));
        groupSharePolicyPreference.setOnPreferenceChangeListener((preference, newValue) -> toggleFlag(16));
    }

    /**
     * Toggles the flag at the bit location of the passed in integer.
     *
     * @param i Integer in which only one bit is true.
     * @return Returns true. Allows implicitly adding this method as a
     * Preference.OnPreferenceChangeListener#onChange callback.
     */
    boolean toggleFlag(int i) {
        // XOR flips one bit per change. If hide post is changed and changed back, the mask goes 0
        // ^ 2 = 2, then 2 ^ 2 = 0, so the pair counts as no change. With auto follow and email
        // each changed once, the mask is 1 ^ 32 = 33.
        changedFlags ^= i;
        return true;
    }

    /**
     * Stops watching the cache directory.
     */
    @Override
    public void onDestroyView() {
        // Both fields may still be null if the view is torn down before onViewCreated assigns
        // them. Unsubscribing stops pending debounce and size work from updating
        // resetCachePreference after the view is gone, and stopWatching ends file events.
        if (cacheSubscription != null && !cacheSubscription.isUnsubscribed()) {
            cacheSubscription.unsubscribe();
        }
        if (cacheObserver != null) {
            cacheObserver.stopWatching();
        }
        super.onDestroyView();
    }

    /**
     * Handles the way the back button is pressed by the user.
     *
     * If changes were performed, but not saved we ask the user whether to save them and DON'T let them press the back
     * button until they answer.
     *
     * @return true if there are no unsaved changes and the back press may proceed
     */
    @Override
    public boolean canGoBack() {
        // Any set bit makes the mask positive, because the six bits used top out at 32 and never
        // reach the sign bit. For example, 33 opens the dialog and returns false, so the back
        // press waits for the answer.
        if (changedFlags > 0) {
            // Yes reaches discardChanges through saveSettings only after a successful update; No
            // calls discardChanges at once.
            new AlertDialog.Builder(getActivity())
                    .setTitle(com.lormetia.frontback.R.string.settings_unsaved_title)
                    .setMessage(com.lormetia.frontback.R.string.settings_unsaved_message)
                    .setPositiveButton(com.lormetia.frontback.R.string.yes, (dialog, which) -> saveSettings())
                    .setNegativeButton(com.lormetia.frontback.R.string.no, (dialog, which) -> discardChanges())
                    .show();
            return false;
        } else {
            return true;
        }
    }

    final void discardChanges() {
        // Flags are cleared before onBackPressed, so if the back press consults canGoBack again,
        // it sees no unsaved changes and does not reopen the dialog.
        changedFlags = 0;
        getActivity().onBackPressed();
    }
}
