package com.lormetia.frontback.common.inject.providers;

import android.telephony.TelephonyManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the TelephonyManager that ApplicationModule looks up on the application context.
 */
public final class ProvideTelephonyManagerFactory implements Factory<TelephonyManager> {
  private final ApplicationModule module;

  public ProvideTelephonyManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public TelephonyManager get() {
    return Preconditions.checkNotNull(module.provideTelephonyManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TelephonyManager> create(ApplicationModule module) {
    return new ProvideTelephonyManagerFactory(module);
  }
}
