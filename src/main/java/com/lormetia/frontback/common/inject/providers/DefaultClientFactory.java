/*
 * Produces the base OkHttpClient with no upstream provider. Every get() calls provideHttpClient,
 * which builds a new client with 15 s connect and 20 s read timeouts and an AuthInterceptor; this
 * factory keeps no instance of its own.
 */
package com.lormetia.frontback.common.inject.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class DefaultClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public DefaultClientFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module) {
    return new DefaultClientFactory(module);
  }
}
