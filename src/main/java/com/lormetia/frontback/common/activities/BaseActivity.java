/*
 * Base for the app's activities: wraps the context with Calligraphy, builds social-login and
 * account-dialog helpers after creation, and acts on notification and invalid-provider extras in
 * the launch intent. While resumed, the account dialog receiver stays registered with
 * UpdateUserDeviceTokenService and the analytics tracker points at this activity; onPause undoes
 * both. Home presses go to navigateUp, activity results go to the social login manager, and a
 * startActivity intent that no app can handle becomes a toast.
 */
package com.lormetia.frontback.common.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.receivers.AccountDialogReceiver;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.notifications.push.UpdateUserDeviceTokenService;
import com.lormetia.frontback.notifications.receivers.NotificationDismissedReceiver;
import com.lormetia.frontback.settings.account.SocialLoginManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends com.trello.rxlifecycle.components.support.RxAppCompatActivity {

    /**
     * These four fields are package-private so the members injectors in this package can assign
     * them directly; frontbackService and currentUserManager are read only when authRepository2 is
     * non-null.
     */
    FrontbackService frontbackService;

    AuthRepository2 authRepository2;

    CurrentUserManager currentUserManager;

    Analytics activityTracker;

    private SocialLoginManager socialLoginManager;
    private AccountDialogReceiver accountDialogReceiver;

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Both helpers exist only when authRepository2 was injected. Otherwise accountDialogReceiver
        // stays null, and resume, pause and the intent dialog skip it.
        if (authRepository2 != null) {
            socialLoginManager = new SocialLoginManager(authRepository2, currentUserManager);
            accountDialogReceiver = new AccountDialogReceiver(this, frontbackService, socialLoginManager);
        }
        // Runs after the helpers are built so the invalid-provider dialog can use
        // accountDialogReceiver.
        handleIntentExtras(savedInstanceState);
    }

    private void handleIntentExtras(Bundle savedInstanceState) {
        // A non-null savedInstanceState means the activity is being recreated, for example after
        // rotation, so the dismiss broadcast and the dialog run only on the first creation.
        if (getIntent() != null && savedInstanceState == null) {
            // getIntExtra returns -1 when the extra is missing, so -1 means no notification; an id
            // of 7 broadcasts a dismiss intent for notification 7.
            int notificationId = getIntent()
                    .getIntExtra("NOTIFICATION_ID_EXTRA", -1);
            if (notificationId != -1) {
                sendBroadcast(NotificationDismissedReceiver.buildDismissIntent(this, notificationId));
            }

            String invalidateProvider = getIntent()
                    .getStringExtra("INVALID_SOCIAL_PROVIDER_EXTRA");
            // isEmpty covers both a missing extra and an empty string; the dialog receives the
            // whole intent rather than the provider string.
            if (!TextUtils.isEmpty(invalidateProvider) && accountDialogReceiver != null) {
                accountDialogReceiver.showInvalidSocialAuthDialog(getIntent());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (accountDialogReceiver != null) {
            UpdateUserDeviceTokenService.register(this, accountDialogReceiver);
        }
        if (activityTracker != null) {
            activityTracker.setActivity(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (accountDialogReceiver != null) {
            UpdateUserDeviceTokenService.unregister(this, accountDialogReceiver);
        }
        if (activityTracker != null) {
            activityTracker.setActivity(null);
        }
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home; returning true consumes it, and other
     * items fall back to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            navigateUp();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Defaults to a back press; subclasses can override it to change what the up arrow does.
     */
    public void navigateUp() {
        onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Every result is forwarded regardless of requestCode, with null as the second argument.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (socialLoginManager != null) {
            socialLoginManager.handleActivityResult(this, null, requestCode, resultCode, data);
        }
    }

    /**
     * Only this one-argument overload is guarded: an intent that no app can handle shows a long
     * toast instead of throwing.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }
}
