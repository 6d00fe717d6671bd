/*
 * Creates the reactions API service. The Context, an OkHttpClient and a Retrofit Converter.Factory
 * are resolved in that order and passed to ReactionsApiModule.buildReactionsService. That method
 * reads the frontback_reactions_api string resource and has NetworkModule2 build the object that
 * creates the service interface. Every get() repeats the whole chain. The result type is one of
 * the inputs of ProvideAssetsRepositoryFactory.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.services.FrontbackReactionsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class ProvideReactionsServiceFactory implements Factory<FrontbackReactionsService> {
  private final ReactionsApiModule module;
  private final Provider<Context> context;
  private final Provider<OkHttpClient> httpClient;
  private final Provider<Converter.Factory> converterFactory;

  /**
   * The asserts guard against null only when assertions are enabled; otherwise a null provider is
   * stored and fails in get().
   */
  public ProvideReactionsServiceFactory(
      ReactionsApiModule module,
      Provider<Context> context,
      Provider<OkHttpClient> httpClient,
      Provider<Converter.Factory> converterFactory) {
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert httpClient != null;
    this.httpClient = httpClient;
    assert converterFactory != null;
    this.converterFactory = converterFactory;
  }

  @Override
  public FrontbackReactionsService get() {
    return provideReactionsService();
  }

  public FrontbackReactionsService provideReactionsService() {
    // A null return from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.buildReactionsService(context.get(), httpClient.get(), converterFactory.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FrontbackReactionsService> create(
      ReactionsApiModule module,
      Provider<Context> context,
      Provider<OkHttpClient> httpClient,
      Provider<Converter.Factory> converterFactory) {
    return new ProvideReactionsServiceFactory(module, context, httpClient, converterFactory);
  }
}
