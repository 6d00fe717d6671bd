/*
 * Turns UtilsModule's image-store method into a Dagger Factory that gathers a Context, the
 * DisplayMetrics and a ShareSettings for it on each get().
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.util.DisplayMetrics;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ImageStore built by UtilsModule.
 */
public final class ImageStoreFactory implements Factory<ImageStore> {
  private final UtilsModule module;
  private final Provider<Context> contextProvider;
  /**
   * Any DisplayMetrics provider fits here; ProvideDisplayMetricsFactory in this package is one
   * that yields the application resources' metrics.
   */
  private final Provider<DisplayMetrics> displayMetricsProvider;
  private final Provider<ShareSettings> shareSettingsProvider;

  public ImageStoreFactory(UtilsModule module, Provider<Context> contextProvider, Provider<DisplayMetrics> displayMetricsProvider, Provider<ShareSettings> shareSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.displayMetricsProvider = displayMetricsProvider;
    this.shareSettingsProvider = shareSettingsProvider;
  }

  /**
   * Inputs are fetched left to right (context, metrics, share settings) on each call with no
   * caching. A caller that wants one shared ImageStore must wrap this factory, for instance in
   * Dagger's DoubleCheck. A null store throws NullPointerException.
   */
  @Override
  public ImageStore get() {
    return Preconditions.checkNotNull(module.provideImageStore(contextProvider.get(), displayMetricsProvider.get(), shareSettingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageStore> create(UtilsModule module, Provider<Context> contextProvider, Provider<DisplayMetrics> displayMetricsProvider, Provider<ShareSettings> shareSettingsProvider) {
    return new ImageStoreFactory(module, contextProvider, displayMetricsProvider, shareSettingsProvider);
  }
}
