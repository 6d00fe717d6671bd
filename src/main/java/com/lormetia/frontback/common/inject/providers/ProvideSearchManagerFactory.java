/*
 * Dagger Factory around ApplicationModule.provideSearchManager.
 */
package com.lormetia.frontback.common.inject.providers;

import android.app.SearchManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the SearchManager that ApplicationModule looks up on the application context.
 */
public final class ProvideSearchManagerFactory implements Factory<SearchManager> {
  private final ApplicationModule module;

  public ProvideSearchManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Each call asks the module again; if getSystemService yields null, this throws
   * NullPointerException with the message below instead of returning it.
   */
  @Override
  public SearchManager get() {
    return Preconditions.checkNotNull(module.provideSearchManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchManager> create(ApplicationModule module) {
    return new ProvideSearchManagerFactory(module);
  }
}
