/*
 * Supplies a Gson by calling NetworkModule2.createGson, which returns a new default-configured
 * Gson on each get(), so no instance is shared through this factory.
 */
package com.lormetia.frontback.common.inject.providers;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
  private final NetworkModule2 module;

  public GsonFactory(NetworkModule2 module) {
    assert module != null;
    this.module = module;
  }

  @Override public Gson get() {
    return Preconditions.checkNotNull(module.createGson(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(NetworkModule2 module) {
    return new GsonFactory(module);
  }
}
