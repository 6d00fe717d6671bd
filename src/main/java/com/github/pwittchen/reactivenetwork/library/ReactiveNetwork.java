/*
 * Returns an Observable of Connectivity for a Context by handing the context to a
 * NetworkObservingStrategy, which does the observing. The one-argument overload picks a strategy
 * from the Android version and delegates to the two-argument overload. That overload checks both
 * arguments and then returns whatever the strategy produces.
 */
package com.github.pwittchen.reactivenetwork.library;

import android.content.Context;

import rx.Observable;

public class ReactiveNetwork {

    public static Observable<Connectivity> observeNetworkConnectivity(final Context context) {
        // Checks Preconditions.isAtLeastAndroidMarshmallow() first, then
        // Preconditions.isAtLeastAndroidLollipop(); the PreLollipopNetworkObservingStrategy is the
        // fallback when neither is true.
        return observeNetworkConnectivity(context, Preconditions.isAtLeastAndroidMarshmallow()
                ? new com.github.pwittchen.reactivenetwork.library.network.observing.strategy.MarshmallowNetworkObservingStrategy()
                : Preconditions.isAtLeastAndroidLollipop()
                ? new com.github.pwittchen.reactivenetwork.library.network.observing.strategy.LollipopNetworkObservingStrategy()
                : new com.github.pwittchen.reactivenetwork.library.network.observing.strategy.PreLollipopNetworkObservingStrategy());
    }

    public static Observable<Connectivity> observeNetworkConnectivity(
            final Context context, final com.github.pwittchen.reactivenetwork.library.network.observing.NetworkObservingStrategy strategy) {
        // Both arguments pass through Preconditions.checkNotNull before the strategy is used, and
        // each message names the argument being checked.
        Preconditions.checkNotNull(context, "context == null");
        Preconditions.checkNotNull(strategy, "strategy == null");

        return strategy.observeNetworkConnectivity(context);
    }
}
