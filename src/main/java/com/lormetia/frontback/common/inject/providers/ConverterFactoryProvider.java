/*
 * Supplies retrofit's Converter.Factory by passing a Gson from its provider to
 * NetworkModule2.createConverterFactory, which wraps it in a GsonConverterFactory.
 */
package com.lormetia.frontback.common.inject.providers;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

public final class ConverterFactoryProvider implements Factory<Converter.Factory> {
  private final NetworkModule2 module;
  private final Provider<Gson> gsonProvider;

  public ConverterFactoryProvider(NetworkModule2 module, Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  /**
   * The Gson provider is queried on every call, so each converter factory is built around whatever
   * Gson the provider returns at that moment.
   */
  @Override public Converter.Factory get() {
    return Preconditions.checkNotNull(module.createConverterFactory(gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Converter.Factory> create(NetworkModule2 module,
      Provider<Gson> gsonProvider) {
    return new ConverterFactoryProvider(module, gsonProvider);
  }
}
