/*
 * Supplies an OkHttpClient derived from an upstream client. Each get() pulls a client from
 * clientProvider and passes it to NetworkModule.configureClientWithInterceptor, which copies it,
 * adds ApiHeaderInterceptor and builds the result through HttpClientFactory; a null result is
 * rejected.
 */
package com.lormetia.frontback.common.inject.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CacheClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> clientProvider;

  public CacheClientFactory(NetworkModule module, Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  /**
   * clientProvider is queried on every call, not at construction.
   */
  @Override public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.configureClientWithInterceptor(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module, Provider<OkHttpClient> clientProvider) {
    return new CacheClientFactory(module, clientProvider);
  }
}
