// Stand-in for ReactiveNetwork's MarshmallowNetworkObservingStrategy: as the Lollipop one (network callbacks on the ConnectivityManager).
package com.github.pwittchen.reactivenetwork.library.network.observing.strategy;

public class MarshmallowNetworkObservingStrategy extends LollipopNetworkObservingStrategy {
}
