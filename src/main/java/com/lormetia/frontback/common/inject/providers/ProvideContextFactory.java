/*
 * Dagger Factory exposing the Application that ApplicationModule holds.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the application Context held by ApplicationModule.
 */
public final class ProvideContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ProvideContextFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * The module returns its stored Application, so this check fails only when the module was built
   * with a null Application.
   */
  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ApplicationModule module) {
    return new ProvideContextFactory(module);
  }
}
