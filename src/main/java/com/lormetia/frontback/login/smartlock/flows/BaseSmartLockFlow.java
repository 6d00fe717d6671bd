package com.lormetia.frontback.login.smartlock.flows;

import com.lormetia.frontback.common.views.LoadingDialog;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Base class for Smart Lock (Google Play Services authentication). Holds the activity, the
 * activity's callbacks, the API client and a progress dialog.
 * <p/>
 * Activity results are passed to the flows via {@link #handleResult(int, android.content.Intent)}.
 */
abstract class BaseSmartLockFlow<U> implements SmartLockFlow{

    protected final com.trello.rxlifecycle.components.support.RxAppCompatActivity activity;
    protected final U listener;
    protected final GoogleApiClient apiClient;
    protected final LoadingDialog progress;

    BaseSmartLockFlow(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, GoogleApiClient apiClient) {
        this.activity = activity;
        try {
            // The activity itself serves as the listener, so it must implement the listener
            // interface of the subclass.
            this.listener = (U) activity;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("Activity must implement callbacks of " + getClass().getSimpleName());
        }
        this.apiClient = apiClient;
        // One progress dialog per flow. Subclasses show it when they start and dismiss it in
        // finish.
        this.progress = new LoadingDialog(activity);
    }
}
