package com.lormetia.frontback.common.inject.providers;

import android.content.ClipboardManager;

import com.lormetia.frontback.capture.detect.CaptureMetadata;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds one provider per parameter of CaptureModule.createCaptureController. All seven types
 * differ, so a reordered argument list in get() fails to compile instead of swapping dependencies.
 */
public final class CaptureControllerFactory implements Factory<CaptureMetadata> {
  private final CaptureModule module;
  private final Provider<CurrentUserManager> utilsProvider;
  private final Provider<ImageStore> fileUtilsProvider;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<PostJobQueue> serviceProvider;
  private final Provider<ClipboardManager> clipboardProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<AnalyticsTracker> bitmapProvider;

  public CaptureControllerFactory(CaptureModule module, Provider<CurrentUserManager> utilsProvider,
      Provider<ImageStore> fileUtilsProvider, Provider<Analytics> analyticsProvider,
      Provider<PostJobQueue> serviceProvider,
      Provider<ClipboardManager> clipboardProvider,
      Provider<Gson> gsonProvider, Provider<AnalyticsTracker> bitmapProvider) {
    // assert runs only when assertions are enabled. Otherwise a null provider is stored and fails
    // later, inside get().
    assert module != null;
    this.module = module;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
    assert fileUtilsProvider != null;
    this.fileUtilsProvider = fileUtilsProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert clipboardProvider != null;
    this.clipboardProvider = clipboardProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert bitmapProvider != null;
    this.bitmapProvider = bitmapProvider;
  }

  /**
   * Every provider is read on each call, and a new CaptureMetadata is created each time. A null
   * result throws NullPointerException with the message below.
   */
  @Override public CaptureMetadata get() {
    return Preconditions.checkNotNull(
        module.createCaptureController(utilsProvider.get(), fileUtilsProvider.get(),
            analyticsProvider.get(), serviceProvider.get(), clipboardProvider.get(),
            gsonProvider.get(), bitmapProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CaptureMetadata> create(CaptureModule module,
      Provider<CurrentUserManager> utilsProvider, Provider<ImageStore> fileUtilsProvider,
      Provider<Analytics> analyticsProvider, Provider<PostJobQueue> serviceProvider,
      Provider<ClipboardManager> clipboardProvider,
      Provider<Gson> gsonProvider, Provider<AnalyticsTracker> bitmapProvider) {
    return new CaptureControllerFactory(module, utilsProvider, fileUtilsProvider, analyticsProvider,
        serviceProvider, clipboardProvider, gsonProvider, bitmapProvider);
  }
}
