package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.API.services.TumblrService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Converter;

/**
 * Supplies the TumblrService built by ToolboxModule.
 */
public final class TumblrServiceFactory implements Factory<TumblrService> {
  private final ToolboxModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<Converter.Factory> converterFactoryProvider;

  public TumblrServiceFactory(ToolboxModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Converter.Factory> converterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public TumblrService get() {
    return Preconditions.checkNotNull(module.provideTumblrService(okHttpClientProvider.get(), converterFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TumblrService> create(ToolboxModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Converter.Factory> converterFactoryProvider) {
    return new TumblrServiceFactory(module, okHttpClientProvider, converterFactoryProvider);
  }
}
