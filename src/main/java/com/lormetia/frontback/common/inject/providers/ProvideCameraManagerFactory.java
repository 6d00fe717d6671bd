/*
 * Dagger Factory around ApplicationModule.provideCameraManager.
 */
package com.lormetia.frontback.common.inject.providers;

import android.hardware.camera2.CameraManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the CameraManager that ApplicationModule looks up on the application context.
 */
public final class ProvideCameraManagerFactory implements Factory<CameraManager> {
  private final ApplicationModule module;

  public ProvideCameraManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Repeats the module's lookup per call; a null CameraManager from getSystemService throws
   * NullPointerException with the message below rather than reaching the consumer.
   */
  @Override
  public CameraManager get() {
    return Preconditions.checkNotNull(module.provideCameraManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CameraManager> create(ApplicationModule module) {
    return new ProvideCameraManagerFactory(module);
  }
}
