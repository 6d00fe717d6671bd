/*
 * Produces a FeedToggleManager by fetching a Context and an Analytics from their providers and
 * passing both to AppModule.provideUtilsCache. A null result is rejected with an exception. The
 * module and the two providers are fixed at construction, and each get() repeats the lookups and
 * the module call.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.image.FeedToggleManager;

public final class AppModule_ProvideUtilsCacheFactory implements dagger.internal.Factory<FeedToggleManager> {
  private final AppModule module;

  private final javax.inject.Provider<Context> context;

  private final javax.inject.Provider<Analytics> analytics;

  public AppModule_ProvideUtilsCacheFactory(
      AppModule module,
      javax.inject.Provider<Context> context,
      javax.inject.Provider<Analytics> analytics) {
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert analytics != null;
    this.analytics = analytics;
  }

  @Override
  public FeedToggleManager get() {
    return provideUtilsCache();
  }

  public FeedToggleManager provideUtilsCache() {
    // The context is fetched before the analytics, in argument order. If the context provider
    // throws, analytics is never requested. A null from the module throws NullPointerException
    // with the message below.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideUtilsCache(context.get(), analytics.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<FeedToggleManager>
      create(
          AppModule module,
          javax.inject.Provider<Context> context,
          javax.inject.Provider<Analytics> analytics) {
    return new AppModule_ProvideUtilsCacheFactory(module, context, analytics);
  }
}
