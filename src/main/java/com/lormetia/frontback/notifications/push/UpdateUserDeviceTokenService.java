/*
 * Sends the device's current Firebase messaging token to the backend and turns the returned user
 * into app-wide state and local broadcasts. onHandleIntent subscribes to the update request. On
 * success it records user identifiers for Crashlytics, stores the user in the current user
 * manager, and broadcasts a deletion warning and invalid social login events inside the app.
 * Screens listen through the static register, unregister and action/extra helpers, which share the
 * action and extra key constants with the sender.
 */
package com.lormetia.frontback.notifications.push;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lormetia.frontback.API.SocialAccount;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.common.inject.Injector;
import com.google.firebase.iid.FirebaseInstanceId;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UpdateUserDeviceTokenService extends IntentService {
    public static final String USER_WILL_BE_DELETED_ACTION = "USER_WILL_BE_DELETED_ACTION";
    public static final String USER_INVALID_AUTHENTICATION_ACTION = "USER_INVALID_AUTHENTICATION_ACTION";
    /**
     * The extra keys are private, so receivers read them through getDaysLeft and
     * getInvalidSocialProvider.
     */
    private static final String DAYS_LEFT_EXTRA = "DAYS_LEFT_EXTRA";
    private static final String INVALID_SOCIAL_PROVIDER_EXTRA = "INVALID_SOCIAL_PROVIDER_EXTRA";

    private Subscription tokenSubscription;

    public UpdateUserDeviceTokenService() {
        super(UpdateUserDeviceTokenService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String token = FirebaseInstanceId.getInstance().getToken();

        tokenSubscription = Injector.getCoreComponent().frontbackService()
                .updateUser(new UserRequest(token))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    com.crashlytics.android.Crashlytics.setUserIdentifier(String.valueOf(response.user.getId()));
                    com.crashlytics.android.Crashlytics.setUserName(response.user.getUsername());
                    com.crashlytics.android.Crashlytics.setUserEmail(response.user.getEmail());
                    Injector.getCoreComponent().currentUserManager().setCurrentUser(response.user);
                    // A null day count means the account is not scheduled for deletion, and no
                    // broadcast is sent.
                    if (response.user.getWill_be_deleted_in_n_days() != null) {
                        Intent deletionIntent = new Intent(USER_WILL_BE_DELETED_ACTION);
                        deletionIntent.putExtra(DAYS_LEFT_EXTRA, response.user.getWill_be_deleted_in_n_days());
                        LocalBroadcastManager.getInstance(this).sendBroadcast(deletionIntent);
                    }
                    // Report social logins whose authentication is no longer valid
                    for (SocialAccount authentication : response.user.getAuthentications()) {
                        // Only facebook and twitter accounts flagged invalid are reported, and
                        // each one sends its own broadcast carrying the provider name.
                        if (authentication.isInvalid() && (authentication.getProvider().equals("facebook")
                                || authentication.getProvider().equals("twitter"))) {
                            Intent invalidAuthIntent = new Intent(USER_INVALID_AUTHENTICATION_ACTION);
                            invalidAuthIntent.putExtra(INVALID_SOCIAL_PROVIDER_EXTRA, authentication.getProvider());
                            LocalBroadcastManager.getInstance(this).sendBroadcast(invalidAuthIntent);
                        }
                    }
                }, throwable -> timber.log.Timber.e(throwable, "Exception while sending token to backend"));
    }

    @Override
    public void onDestroy() {
        // A subscription that is still running is cancelled when the service is destroyed.
        if (tokenSubscription != null && !tokenSubscription.isUnsubscribed()) {
            tokenSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    public static void register(Context context, BroadcastReceiver receiver) {
        // The same receiver is registered for both actions, and unregister removes it from both in
        // one call.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(USER_WILL_BE_DELETED_ACTION));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(USER_INVALID_AUTHENTICATION_ACTION));
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static boolean isWillBeDeletedAction(Intent intent) {
        return intent.getAction().equals(USER_WILL_BE_DELETED_ACTION);
    }

    public static boolean isInvalidAuthenticationAction(Intent intent) {
        return intent.getAction().equals(USER_INVALID_AUTHENTICATION_ACTION);
    }

    public static int getDaysLeft(Intent intent) {
        // 0 is returned when the intent carries no day count.
        return intent.getIntExtra(DAYS_LEFT_EXTRA, 0);
    }

    public static String getInvalidSocialProvider(Intent intent) {
        return intent.getStringExtra(INVALID_SOCIAL_PROVIDER_EXTRA);
    }
}
