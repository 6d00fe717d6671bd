/*
 * Supplies the FrontbackService interface by handing a Context, an OkHttpClient and a retrofit
 * Converter.Factory to NetworkModule2.createFrontbackService. That method reads the base URL from
 * a string resource and builds a Retrofit instance around the client and converter. Each get()
 * pulls all three dependencies again and builds a new service.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.services.FrontbackService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class ApiServiceFactory2 implements Factory<FrontbackService> {
  private final NetworkModule2 module;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Converter.Factory> converterProvider;

  public ApiServiceFactory2(NetworkModule2 module, Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
  }

  /**
   * The three providers are called in argument order. A null service from the module fails here
   * with a NullPointerException.
   */
  @Override public FrontbackService get() {
    return Preconditions.checkNotNull(
        module.createFrontbackService(contextProvider.get(), clientProvider.get(),
            converterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FrontbackService> create(NetworkModule2 module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider,
      Provider<Converter.Factory> converterProvider) {
    return new ApiServiceFactory2(module, contextProvider, clientProvider, converterProvider);
  }
}
