/*
 * Dagger Factory around ApplicationModule.provideClipboardManager.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.ClipboardManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ClipboardManager that ApplicationModule looks up on the application context.
 */
public final class ProvideClipboardManagerFactory implements Factory<ClipboardManager> {
  private final ApplicationModule module;

  public ProvideClipboardManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Each call asks the module again; if getSystemService yields null, this throws
   * NullPointerException with the message below instead of returning it.
   */
  @Override
  public ClipboardManager get() {
    return Preconditions.checkNotNull(module.provideClipboardManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ClipboardManager> create(ApplicationModule module) {
    return new ProvideClipboardManagerFactory(module);
  }
}
