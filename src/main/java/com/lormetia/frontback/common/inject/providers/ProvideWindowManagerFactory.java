package com.lormetia.frontback.common.inject.providers;

import android.view.WindowManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the WindowManager that ApplicationModule looks up on the application context.
 */
public final class ProvideWindowManagerFactory implements Factory<WindowManager> {
  private final ApplicationModule module;

  public ProvideWindowManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public WindowManager get() {
    return Preconditions.checkNotNull(module.provideWindowManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WindowManager> create(ApplicationModule module) {
    return new ProvideWindowManagerFactory(module);
  }
}
