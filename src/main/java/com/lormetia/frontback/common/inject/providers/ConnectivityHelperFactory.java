/*
 * Supplies a NetworkStateHelper. On every get() it passes the ConnectivityManager from its
 * Provider to the package-private AppModule.provideConnectivityHelper, and since that method uses
 * new, each get() yields a fresh helper.
 */
package com.lormetia.frontback.common.inject.providers;

import android.net.ConnectivityManager;

import com.lormetia.frontback.common.utils.NetworkStateHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectivityHelperFactory implements Factory<NetworkStateHelper> {
  private final AppModule module;
  private final Provider<ConnectivityManager> connectivityManager;

  public ConnectivityHelperFactory(
      final AppModule module,
      final Provider<ConnectivityManager> connectivityManager) {
    assert module != null;
    this.module = module;
    assert connectivityManager != null;
    this.connectivityManager = connectivityManager;
  }
  
  @Override
  public NetworkStateHelper get() {
    // If the module returns null, this becomes a NullPointerException carrying the message below
    // instead of being handed to the caller.
    return Preconditions.checkNotNull(
        module.provideConnectivityHelper(connectivityManager.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkStateHelper> create(
      final AppModule module,
      final Provider<ConnectivityManager> connectivityManager) {
    return new ConnectivityHelperFactory(module, connectivityManager);
  }
}
