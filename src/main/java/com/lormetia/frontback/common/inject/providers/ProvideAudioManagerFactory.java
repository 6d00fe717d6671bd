/*
 * Dagger Factory around ApplicationModule.provideAudioManager.
 */
package com.lormetia.frontback.common.inject.providers;

import android.media.AudioManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the AudioManager that ApplicationModule looks up on the application context.
 */
public final class ProvideAudioManagerFactory implements Factory<AudioManager> {
  private final ApplicationModule module;

  public ProvideAudioManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Each call repeats the module's lookup; when the platform yields no service, the check below
   * throws NullPointerException instead of returning null.
   */
  @Override
  public AudioManager get() {
    return Preconditions.checkNotNull(module.provideAudioManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AudioManager> create(ApplicationModule module) {
    return new ProvideAudioManagerFactory(module);
  }
}
