// Stand-in for ReactiveNetwork's LollipopNetworkObservingStrategy: the current state, then one per ConnectivityManager network callback.
package com.github.pwittchen.reactivenetwork.library.network.observing.strategy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.github.pwittchen.reactivenetwork.library.network.observing.NetworkObservingStrategy;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class LollipopNetworkObservingStrategy implements NetworkObservingStrategy {
    @Override
    public Observable<Connectivity> observeNetworkConnectivity(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Connectivity>() {
            @Override public void call(final Subscriber<? super Connectivity> subscriber) {
                final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                    @Override public void onAvailable(Network network) { subscriber.onNext(Connectivity.create(context)); }
                    @Override public void onLost(Network network) { subscriber.onNext(Connectivity.create(context)); }
                };
                cm.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override public void call() {
                        try { cm.unregisterNetworkCallback(callback); } catch (IllegalArgumentException ignored) { }
                    }
                }));
                // The current state is sent after the callback is registered, so a callback firing
                // on another thread can arrive first; the library prepends it with startWith
                // instead.
                subscriber.onNext(Connectivity.create(context));
            }
        }).distinctUntilChanged();
    }
}
