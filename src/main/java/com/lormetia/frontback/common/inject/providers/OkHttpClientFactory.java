/*
 * Turns ToolboxModule's OkHttpClient method into a Dagger Factory. get() passes an existing
 * OkHttpClient, a Context and the CurrentUserManager to the module and returns the client the
 * module produces.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Supplies the Tumblr-signing client built by ToolboxModule.
 */
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final ToolboxModule module;
  /**
   * An OkHttpClient taken in as input, separate from the one returned; the module receives it as
   * its first argument, so the supplied client depends on whatever client this provider yields.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<Context> contextProvider;
  private final Provider<CurrentUserManager> currentUserManagerProvider;

  public OkHttpClientFactory(ToolboxModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider, Provider<CurrentUserManager> currentUserManagerProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
    this.currentUserManagerProvider = currentUserManagerProvider;
  }

  /**
   * Providers are asked on every call, input client first; nothing is cached here, and a null
   * client throws NullPointerException.
   */
  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(module.provideOkHttpClient(okHttpClientProvider.get(), contextProvider.get(), currentUserManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(ToolboxModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider, Provider<CurrentUserManager> currentUserManagerProvider) {
    return new OkHttpClientFactory(module, okHttpClientProvider, contextProvider, currentUserManagerProvider);
  }
}
