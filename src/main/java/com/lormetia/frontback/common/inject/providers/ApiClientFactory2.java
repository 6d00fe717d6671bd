/*
 * Builds a PhoenixSocket by passing a Context, an OkHttpClient, a Gson and a CurrentUserManager,
 * each fetched from its provider, to NetworkModule2.createBackendClient, which constructs a new
 * PhoenixWebSocket from them. The factory keeps only the module and the four providers and stores
 * no result, so each get() yields a fresh socket object.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.common.socket.PhoenixSocket;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiClientFactory2 implements Factory<PhoenixSocket> {
  private final NetworkModule2 module;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> okHttpProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<CurrentUserManager> utilsProvider;

  public ApiClientFactory2(NetworkModule2 module, Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpProvider, Provider<Gson> gsonProvider,
      Provider<CurrentUserManager> utilsProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert okHttpProvider != null;
    this.okHttpProvider = okHttpProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
  }

  /**
   * The providers are queried left to right in argument order on every call. A null from the
   * module becomes a NullPointerException carrying the message below instead of reaching the
   * caller.
   */
  @Override public PhoenixSocket get() {
    return Preconditions.checkNotNull(
        module.createBackendClient(contextProvider.get(), okHttpProvider.get(), gsonProvider.get(),
            utilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes arguments in the same order as the constructor and returns a new factory each time.
   */
  public static Factory<PhoenixSocket> create(NetworkModule2 module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpProvider,
      Provider<Gson> gsonProvider, Provider<CurrentUserManager> utilsProvider) {
    return new ApiClientFactory2(module, contextProvider, okHttpProvider, gsonProvider,
        utilsProvider);
  }
}
