// Stand-in for ReactiveNetwork's PreLollipopNetworkObservingStrategy: the current state, then one per CONNECTIVITY_ACTION broadcast.
package com.github.pwittchen.reactivenetwork.library.network.observing.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.github.pwittchen.reactivenetwork.library.network.observing.NetworkObservingStrategy;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class PreLollipopNetworkObservingStrategy implements NetworkObservingStrategy {
    @Override
    public Observable<Connectivity> observeNetworkConnectivity(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Connectivity>() {
            @Override public void call(final Subscriber<? super Connectivity> subscriber) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override public void onReceive(Context c, Intent intent) { subscriber.onNext(Connectivity.create(context)); }
                };
                context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                // Unregistering runs on whichever thread unsubscribes, although registration is
                // moved to the main thread; the library also moves unsubscription to the UI
                // thread.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override public void call() {
                        try { context.unregisterReceiver(receiver); } catch (IllegalArgumentException ignored) { }
                    }
                }));
                subscriber.onNext(Connectivity.create(context));
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).distinctUntilChanged();
    }
}
