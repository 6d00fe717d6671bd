/*
 * Like the interceptor variant, but goes through NetworkModule.configureClient. Each get() copies
 * the upstream client's settings with newBuilder and builds the result through HttpClientFactory
 * without adding an interceptor.
 */
package com.lormetia.frontback.common.inject.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> clientProvider;

  /**
   * The asserts catch null arguments only when assertions are enabled; otherwise a null surfaces
   * as NullPointerException at the first get().
   */
  public ClientFactory(NetworkModule module, Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.configureClient(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module, Provider<OkHttpClient> clientProvider) {
    return new ClientFactory(module, clientProvider);
  }
}
