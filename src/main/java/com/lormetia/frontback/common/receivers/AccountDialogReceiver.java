/*
 * Shows one of two dialogs, picked by which action `UpdateUserDeviceTokenService` recognizes on a
 * received broadcast: a pending account deletion warning or an invalid social login warning. The
 * activity is held weakly, so no dialog appears once it has been collected. Confirming the
 * deletion dialog runs `confirmDeleteAccount`: the loading dialog's observable is flat-mapped to
 * `dontDeleteAccount` on the io scheduler, and the first result is shown as a toast on the main
 * thread. The social dialog's two buttons both pass the provider name to
 * `SocialLoginManager.logoutProvider`, differing only in the last flag.
 */
package com.lormetia.frontback.common.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;

import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.notifications.push.UpdateUserDeviceTokenService;
import com.lormetia.frontback.settings.account.SocialLoginManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountDialogReceiver extends BroadcastReceiver {

    final FrontbackService frontbackService;
    /**
     * A weak reference lets the activity be collected while the receiver lives on; `getActivity`
     * then returns null and both dialog methods skip showing anything.
     */
    final private WeakReference<RxAppCompatActivity> activityRef;
    final SocialLoginManager socialLoginManager;

    public AccountDialogReceiver(RxAppCompatActivity activity, FrontbackService frontbackService, SocialLoginManager socialLoginManager) {
        this.frontbackService = frontbackService;
        this.activityRef = new WeakReference<>(activity);
        this.socialLoginManager = socialLoginManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent matching neither action is ignored.
        if (UpdateUserDeviceTokenService.isWillBeDeletedAction(intent)) {
            showDeleteAccountDialog(intent);
        } else if (UpdateUserDeviceTokenService.isInvalidAuthenticationAction(intent)) {
            showInvalidSocialAuthDialog(intent);
        }
    }

    private void showDeleteAccountDialog(Intent intent) {
        Activity activity = getActivity();
        if (activity != null) {
            int daysLeft = UpdateUserDeviceTokenService.getDaysLeft(intent);
            // `daysLeft` serves both as the plural quantity and as the format argument; for
            // example, 3 picks the plural form for 3, formats it with 3, and wraps the text in
            // bold tags.
            String daysLeftText = "<b>" + activity.getResources().getQuantityString(R.plurals.n_days_format, daysLeft, daysLeft) + "</b>";
            // Newlines become `<br/>` before `Html.fromHtml`, since HTML rendering would otherwise
            // fold them into spaces. The negative button has no listener, so it only dismisses the
            // dialog.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.settings_delete_account_in_days_title)
                    .setMessage(Html.fromHtml(activity.getString(R.string.settings_delete_account_in_days_message_format, daysLeftText).replace("\n", "<br/>")))
                    .setPositiveButton(R.string.yes, DeleteAccountClickListener.create(this, activity))
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    // Called from the positive button of the delete account dialog
    static void onKeepAccountClicked(AccountDialogReceiver receiver, Activity activity) {
        // A package-level static entry point, so `DeleteAccountClickListener` can reach the
        // private `confirmDeleteAccount`.
        receiver.confirmDeleteAccount(activity);
    }

    private Subscription confirmDeleteAccount(Activity activity) {
        // `doOnError` lets `ApiErrorAction` see any failure before `ShowErrorAction` does.
        // `first()` keeps one response and errors if none arrives. The `observeOn` before
        // `subscribe` moves both toasts onto the main thread.
        return new LoadingDialog(activity)
                .showObservable()
                .observeOn(Schedulers.io())
                .flatMap(DontDeleteAccountFunc.create(this))
                .doOnError(ApiErrorAction.getInstance())
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShowResultAction.create(activity), ShowErrorAction.create(activity));
    }

    public void showInvalidSocialAuthDialog(Intent intent) {
        // The provider name is read before the activity check; it fills both the title and the
        // message and is handed to both button listeners.
        final String socialName = UpdateUserDeviceTokenService.getInvalidSocialProvider(intent);
        final RxAppCompatActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.invalid_social_auth_title, socialName))
                .setMessage(activity.getString(R.string.invalid_social_auth_message, socialName))
                .setPositiveButton(R.string.yes, SocialAuthYesListener.create(this, activity, socialName))
                .setNegativeButton(R.string.no, SocialAuthNoListener.create(this, activity, socialName))
                .show();
    }

    private RxAppCompatActivity getActivity() {
        return this.activityRef.get();
    }
}
