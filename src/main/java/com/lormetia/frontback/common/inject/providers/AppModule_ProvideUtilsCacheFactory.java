package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.image.FeedToggleManager;

/**
 * Each b() calls provideUtilsCache, which constructs a new FeedToggleManager. Nothing is cached
 * here, so two calls give two separate instances.
 */
public final class AppModule_ProvideUtilsCacheFactory implements b.a.b_2 {
  private final AppModule2 module;

  private final javax.a.a_2<Context> context;

  private final javax.a.a_2<Analytics> analytics;

  public AppModule_ProvideUtilsCacheFactory(
      AppModule2 module,
      javax.a.a_2<Context> context,
      javax.a.a_2<Analytics> analytics) {
    // These asserts take effect only with assertions enabled. Otherwise a null provider fails on
    // first use.
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert analytics != null;
    this.analytics = analytics;
  }

  @Override
  public Object b() {
    return provideUtilsCache();
  }

  public FeedToggleManager provideUtilsCache() {
    return b.a.c_2.a(
        module.provideUtilsCache(context.b(), analytics.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.a.b_2<FeedToggleManager>
      create(
          AppModule2 module,
          javax.a.a_2<Context> context,
          javax.a.a_2<Analytics> analytics) {
    return new AppModule_ProvideUtilsCacheFactory(module, context, analytics);
  }
}
