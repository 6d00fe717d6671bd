// Stand-in for ReactiveNetwork's NetworkObservingStrategy.
package com.github.pwittchen.reactivenetwork.library.network.observing;

import android.content.Context;

import com.github.pwittchen.reactivenetwork.library.Connectivity;

import rx.Observable;

public interface NetworkObservingStrategy {
    Observable<Connectivity> observeNetworkConnectivity(Context context);
}
