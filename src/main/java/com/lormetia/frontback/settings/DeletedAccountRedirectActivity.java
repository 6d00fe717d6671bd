/*
 * Screen with no layout of its own. Once created, it injects its dependencies and asks
 * SmartLockManager for stored credentials. When the picker reports back through onPickerResult, it
 * shows a deletion-confirmed toast and logs out through the AccountController.
 */
package com.lormetia.frontback.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.BaseActivity;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.login.smartlock.SmartLockManager;
import com.lormetia.frontback.login.smartlock.flows.CredentialPickerFlow;
import com.lormetia.frontback.settings.account.AccountController;
import com.google.firebase.perf.metrics.AppStartTrace;

public class DeletedAccountRedirectActivity extends BaseActivity implements CredentialPickerFlow.CredentialPickerListener {
    AccountController navigator;
    SmartLockManager loginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.settings.DeletedAccountRedirectActivity");
        super.onCreate(savedInstanceState);
        Injector.getStreamComponent().inject(this);
        loginHelper = new SmartLockManager(this);
        loginHelper.retrieveCredentials();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the helper after the base class has seen it, unlike
        // ChangePasswordActivity, which lets the helper claim a result first.
        loginHelper.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects the helper before clearing the stream component obtained in onCreate.
        loginHelper.disconnect();
        Injector.clearStreamComponent();
    }

    @Override
    public void onPickerResult(boolean savedCredential) {
        // savedCredential is ignored, so the toast and logout happen whatever the picker returned.
        Toast.makeText(this, R.string.settings_delete_account_confirmed, Toast.LENGTH_SHORT).show();
        navigator.logout(this);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.settings.DeletedAccountRedirectActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Records the start time for the Firebase performance start trace, keyed by this class's
        // name, before the base class runs.
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.settings.DeletedAccountRedirectActivity");
        super.onStart();
    }
}
