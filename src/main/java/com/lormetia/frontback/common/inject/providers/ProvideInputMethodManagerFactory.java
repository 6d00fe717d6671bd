/*
 * Dagger Factory around ApplicationModule.provideInputMethodManager.
 */
package com.lormetia.frontback.common.inject.providers;

import android.view.inputmethod.InputMethodManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the InputMethodManager that ApplicationModule looks up on the application context.
 */
public final class ProvideInputMethodManagerFactory implements Factory<InputMethodManager> {
  private final ApplicationModule module;

  public ProvideInputMethodManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Each call repeats the module's lookup; a null from getSystemService throws
   * NullPointerException with the message below instead of being returned to the consumer.
   */
  @Override
  public InputMethodManager get() {
    return Preconditions.checkNotNull(module.provideInputMethodManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InputMethodManager> create(ApplicationModule module) {
    return new ProvideInputMethodManagerFactory(module);
  }
}
