/*
 * Dagger Factory around ApplicationModule.provideConnectivityManager.
 */
package com.lormetia.frontback.common.inject.providers;

import android.net.ConnectivityManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ConnectivityManager that ApplicationModule looks up on the application context.
 */
public final class ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final ApplicationModule module;

  public ProvideConnectivityManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Repeats the module's lookup on every call; a null ConnectivityManager becomes a
   * NullPointerException carrying the message below rather than a null handed on.
   */
  @Override
  public ConnectivityManager get() {
    return Preconditions.checkNotNull(module.provideConnectivityManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectivityManager> create(ApplicationModule module) {
    return new ProvideConnectivityManagerFactory(module);
  }
}
