/*
 * When a connectivity broadcast arrives while connected, retries failed uploads. `PostJobUploader`
 * failures are re-enqueued into `PostJobQueue` by `ConnectivityTokenFunc`, then
 * `ReactionRepository.syncPending` runs through `TokenUpdateFunc`, all subscribed on the io
 * scheduler. The fields are injected by the profile component in the constructor. At most one
 * pipeline subscription is kept at a time.
 */
package com.lormetia.frontback.common.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.NetworkStateHelper;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.lormetia.frontback.services.postjob.PostJobUploader;
import timber.log.Timber;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class ConnectivityReceiver extends BroadcastReceiver {
    PostJobUploader syncService;
    ReactionRepository reactionRepository;
    PostJobQueue postJobQueue;
    NetworkStateHelper connectivityChecker;
    private Subscription subscription;

    public ConnectivityReceiver() {
        // Injection must happen before any `onReceive`; otherwise `connectivityChecker` is still
        // null there.
        Injector.getProfileComponent().inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent
                && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && connectivityChecker.isConnected())
        {
            Timber.e("received!" + intent);
            // Cancels a still-running earlier pipeline, so repeated broadcasts replace the
            // subscription instead of stacking them.
            if (null != subscription && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = syncService.observeFailures()
                    .flatMap(ConnectivityTokenFunc.create(this))
                    .flatMap(TokenUpdateFunc.create(this))
                    .subscribeOn(Schedulers.io())
                    .subscribe(ConnectivityResultAction.getInstance(), ConnectivityErrorAction.getInstance());
        }
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
        // A synthetic broadcast runs the same check at once, so failures already queued are
        // retried at registration when the device is already connected.
        this.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
