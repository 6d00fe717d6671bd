/*
 * Supplies CaptureMetadata by collecting seven dependencies from their providers: user manager,
 * image store, Analytics, PostJobQueue, ClipboardManager, Gson and AnalyticsTracker. It passes
 * them to CaptureModule.createCaptureController, which constructs a new CaptureMetadata with them
 * in the same order. The factory stores only the module and the providers, so every get()
 * re-queries all seven and builds a fresh instance.
 */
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

public final class CaptureControllerFactory implements Factory<CaptureMetadata> {
  private final CaptureModule module;
  private final Provider<CurrentUserManager> currentUserManagerProvider;
  private final Provider<ImageStore> imageStoreProvider;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<PostJobQueue> postJobQueueProvider;
  private final Provider<ClipboardManager> clipboardProvider;
  private final Provider<Gson> gsonProvider;
  /**
   * Its value reaches CaptureModule under the parameter name bitmap. Only the argument position
   * links the two, so reordering either parameter list silently changes what is injected where
   * types allow it.
   */
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public CaptureControllerFactory(CaptureModule module, Provider<CurrentUserManager> currentUserManagerProvider,
      Provider<ImageStore> imageStoreProvider, Provider<Analytics> analyticsProvider,
      Provider<PostJobQueue> postJobQueueProvider,
      Provider<ClipboardManager> clipboardProvider,
      Provider<Gson> gsonProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
    // These asserts only fire when assertions are enabled. Otherwise a null provider is accepted
    // here and fails later, inside get().
    assert module != null;
    this.module = module;
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert postJobQueueProvider != null;
    this.postJobQueueProvider = postJobQueueProvider;
    assert clipboardProvider != null;
    this.clipboardProvider = clipboardProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Providers are called left to right in argument order. Any work done in creating, say, the
   * PostJobQueue therefore happens before the ClipboardManager is fetched. A null CaptureMetadata
   * is turned into a NullPointerException with the message below.
   */
  @Override public CaptureMetadata get() {
    return Preconditions.checkNotNull(
        module.createCaptureController(currentUserManagerProvider.get(), imageStoreProvider.get(),
            analyticsProvider.get(), postJobQueueProvider.get(), clipboardProvider.get(),
            gsonProvider.get(), analyticsTrackerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes arguments in the same order as the constructor and returns a new factory on every call.
   */
  public static Factory<CaptureMetadata> create(CaptureModule module,
      Provider<CurrentUserManager> currentUserManagerProvider, Provider<ImageStore> imageStoreProvider,
      Provider<Analytics> analyticsProvider, Provider<PostJobQueue> postJobQueueProvider,
      Provider<ClipboardManager> clipboardProvider,
      Provider<Gson> gsonProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new CaptureControllerFactory(module, currentUserManagerProvider, imageStoreProvider, analyticsProvider,
        postJobQueueProvider, clipboardProvider, gsonProvider, analyticsTrackerProvider);
  }
}
