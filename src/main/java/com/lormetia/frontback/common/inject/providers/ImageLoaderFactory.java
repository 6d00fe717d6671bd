package com.lormetia.frontback.common.inject.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies whatever EventBusModule.provideEventBus returns, typed com.a.a.c_2.
 */
public final class ImageLoaderFactory implements Factory<com.a.a.c_2> {
  private final EventBusModule module;

  public ImageLoaderFactory(EventBusModule module) {
    assert module != null;
    this.module = module;
  }

  @Override public com.a.a.c_2 get() {
    return Preconditions.checkNotNull(module.provideEventBus(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.a.a.c_2> create(EventBusModule module) {
    return new ImageLoaderFactory(module);
  }
}
