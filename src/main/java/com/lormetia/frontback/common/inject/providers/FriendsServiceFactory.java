/*
 * Builds the FrontbackFriendsService by handing a Context, an OkHttpClient and a Retrofit
 * Converter.Factory to ServiceModule2.provideFriendsService. All three providers are queried
 * inside get(), in that order, on every call, so each call gets whatever those providers return at
 * that moment. The factory stores only the providers and the module.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.services.FrontbackFriendsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class FriendsServiceFactory implements Factory<FrontbackFriendsService> {
  private final ServiceModule2 module;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Converter.Factory> converterProvider;

  public FriendsServiceFactory(ServiceModule2 module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterProvider) {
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
   * A null from provideFriendsService becomes a NullPointerException carrying the message below
   * instead of a null service.
   */
  @Override public FrontbackFriendsService get() {
    return Preconditions.checkNotNull(
        module.provideFriendsService(contextProvider.get(), clientProvider.get(), converterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FrontbackFriendsService> create(ServiceModule2 module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterProvider) {
    return new FriendsServiceFactory(module, contextProvider, clientProvider, converterProvider);
  }
}
