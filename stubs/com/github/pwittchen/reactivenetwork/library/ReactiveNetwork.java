// Stand-in for ReactiveNetwork's entry point (the app also carries its own copy as com.d.a.a.a.c_2): picks the strategy for the Android version.
package com.github.pwittchen.reactivenetwork.library;

import android.content.Context;

import com.github.pwittchen.reactivenetwork.library.network.observing.NetworkObservingStrategy;
import com.github.pwittchen.reactivenetwork.library.network.observing.strategy.LollipopNetworkObservingStrategy;
import com.github.pwittchen.reactivenetwork.library.network.observing.strategy.MarshmallowNetworkObservingStrategy;
import com.github.pwittchen.reactivenetwork.library.network.observing.strategy.PreLollipopNetworkObservingStrategy;

import rx.Observable;

public class ReactiveNetwork {
    public static Observable<Connectivity> observeNetworkConnectivity(Context context) {
        NetworkObservingStrategy strategy = Preconditions.isAtLeastAndroidMarshmallow()
                ? new MarshmallowNetworkObservingStrategy()
                : Preconditions.isAtLeastAndroidLollipop()
                ? new LollipopNetworkObservingStrategy()
                : new PreLollipopNetworkObservingStrategy();
        return observeNetworkConnectivity(context, strategy);
    }

    public static Observable<Connectivity> observeNetworkConnectivity(Context context, NetworkObservingStrategy strategy) {
        Preconditions.checkNotNull(context, "context == null");
        Preconditions.checkNotNull(strategy, "strategy == null");
        return strategy.observeNetworkConnectivity(context);
    }
}
