/*
 * Drives the settings screen's logout and account deletion. Logout first loads pending upload
 * jobs, then shows a confirmation whose message depends on whether any remain. Confirming wipes
 * the session, the Facebook login state, the database tables, the preference files and the search
 * history, then restarts the main feed as a fresh task. Deletion runs after its own confirmation:
 * it shows a loading dialog, calls the service on an IO thread and reports the result on the main
 * thread. Small listener and function classes in this package carry each callback back into this
 * controller.
 */
package com.lormetia.frontback.settings.account;

import android.app.Activity;
import android.content.Intent;
import android.provider.SearchRecentSuggestions;
import android.support.v7.app.AlertDialog;

import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.feed.MainFeedActivity;
import com.lormetia.frontback.services.postjob.DatabaseCleaner;
import com.lormetia.frontback.services.postjob.PostJobUploader;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountController {

    private final DatabaseCleaner databaseCleaner;
    private final PostJobUploader postJobUploader;
    private final SearchRecentSuggestions searchHistory;
    private final CurrentUserManager sessionManager;
    private final AnalyticsTracker analyticsTracker;
    private final PreferencesCleaner preferencesCleaner;
    /**
     * Package-private so DeleteAccountMapper can call deleteAccount on it.
     */
    final FrontbackService service;

    public AccountController(PostJobUploader postJobUploader,
                             CurrentUserManager sessionManager,
                             DatabaseCleaner databaseCleaner,
                             PreferencesCleaner preferencesCleaner,
                             AnalyticsTracker analyticsTracker,
                             SearchRecentSuggestions searchHistory,
                             FrontbackService service) {
        this.postJobUploader = postJobUploader;
        this.sessionManager = sessionManager;
        this.databaseCleaner = databaseCleaner;
        this.preferencesCleaner = preferencesCleaner;
        this.analyticsTracker = analyticsTracker;
        this.searchHistory = searchHistory;
        this.service = service;
    }

    /**
     * Returns true at once. The dialog only appears later, when the pending job list arrives, and
     * the subscription is dropped if the activity's lifecycle ends first.
     */
    public boolean loadUnfinishedJobs(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        postJobUploader.getPendingJobs()
            .compose(activity.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UnfinishedJobsSubscriber.create(this, activity));
        return true;
    }

    /**
     * Reached through UnfinishedJobsSubscriber. A null negative listener lets the dialog simply
     * close without logging out.
     */
    final void showLogoutDialog(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, boolean uploadInProgress) {
        new AlertDialog.Builder(activity)
            .setTitle(R.string.logout)
            .setMessage(uploadInProgress ? R.string.settings_logout_with_unfinished_job_confirm_message :
                R.string.settings_logout_confirm_message)
            .setPositiveButton(R.string.yes, LogoutClickListener.create(this, activity))
            .setNegativeButton(R.string.no, null)
            .show();
    }

    public void logout(Activity activity) {

        clearAllData();

        // NEW_TASK with CLEAR_TASK removes every activity of the old task, so nothing from the
        // logged-out session stays on the back stack.
        Intent intent = new Intent(activity, MainFeedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("FROM_LOGOUT", true);

        activity.finish();
        activity.startActivity(intent);
    }

    private void clearAllData() {

        // Runs before the session is cleared.
        analyticsTracker.trackLogout();

        // Wipe relevant data and start fresh.
        sessionManager.logout();
        com.facebook.login.LoginManager.getInstance().logOut();

        databaseCleaner.clearAllTables();

        preferencesCleaner.clearAll();

        searchHistory.clearHistory();
    }

    public boolean confirmDeleteAccount(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        new AlertDialog.Builder(activity)
            .setTitle(R.string.settings_delete_account_title)
            .setMessage(R.string.settings_delete_account_message)
            .setPositiveButton(R.string.yes, DeleteAccountClickListener.create(this, activity))
            .setNegativeButton(R.string.no, null)
            .show();
        return true;
    }

    /**
     * Shows the loading dialog on the main thread, then switches to an IO thread and maps to the
     * delete request. first() keeps a single result. onErrorReturn turns any failure, including an
     * empty stream rejected by first(), into a UserResponse carrying the error, so
     * DeleteSuccessAction handles both outcomes by checking hasError. The chain is disposed when
     * the activity is destroyed.
     */
    final Subscription deleteAccount(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        return new LoadingDialog(activity).showObservable()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .flatMap(DeleteAccountMapper.create(this))
            .first()
            .onErrorReturn(ErrorResultFunc.getInstance())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
            .subscribe(DeleteSuccessAction.create(activity), DeleteErrorAction.create(activity));
    }

}
