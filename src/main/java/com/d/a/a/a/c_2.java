package com.d.a.a.a;

import android.content.Context;

import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.github.pwittchen.reactivenetwork.library.Preconditions;

import rx.Observable;

public class c_2 {

    public static Observable<Connectivity> a(final Context context) {
        // Checks b_2.b() first, then b_2.a(); the c_2 strategy is the fallback when neither is
        // true.
        return a(context, Preconditions.isAtLeastAndroidMarshmallow()
                ? new com.github.pwittchen.reactivenetwork.library.network.observing.strategy.MarshmallowNetworkObservingStrategy()
                : Preconditions.isAtLeastAndroidLollipop()
                ? new com.github.pwittchen.reactivenetwork.library.network.observing.strategy.LollipopNetworkObservingStrategy()
                : new com.github.pwittchen.reactivenetwork.library.network.observing.strategy.PreLollipopNetworkObservingStrategy());
    }

    public static Observable<Connectivity> a(
            final Context context, final com.github.pwittchen.reactivenetwork.library.network.observing.NetworkObservingStrategy strategy) {
        Preconditions.checkNotNull(context, "context == null");
        Preconditions.checkNotNull(strategy, "strategy == null");

        return strategy.observeNetworkConnectivity(context);
    }
}
