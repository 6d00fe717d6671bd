/*
 * Supplies an Analytics instance despite the class name. On each get() it calls the
 * package-private AppModule.provideAnalytics with SharedPreferences, a RatingPrompt and a
 * WalkthroughHelper resolved from its Providers.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;

import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.onboarding.WalkthroughHelper;
import com.lormetia.frontback.rating.RatingPrompt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferenceStoreFactory implements Factory<Analytics> {
  private final AppModule module;
  private final Provider<SharedPreferences> preferences;
  /**
   * The field named session supplies the RatingPrompt that AnalyticsImpl receives.
   */
  private final Provider<RatingPrompt> session;
  private final Provider<WalkthroughHelper> walkthroughHelper;

  public PreferenceStoreFactory(
      final AppModule module,
      final Provider<SharedPreferences> preferences,
      final Provider<RatingPrompt> session,
      final Provider<WalkthroughHelper> walkthroughHelper) {
    assert module != null;
    this.module = module;
    assert preferences != null;
    this.preferences = preferences;
    assert session != null;
    this.session = session;
    assert walkthroughHelper != null;
    this.walkthroughHelper = walkthroughHelper;
  }
  
  @Override
  public Analytics get() {
    // preferences, session and walkthroughHelper are resolved in that order to match
    // provideAnalytics. A null Analytics is rejected with a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideAnalytics(preferences.get(), session.get(), walkthroughHelper.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Analytics> create(
      final AppModule module,
      final Provider<SharedPreferences> preferences,
      final Provider<RatingPrompt> session,
      final Provider<WalkthroughHelper> walkthroughHelper) {
    // Same as the constructor, but the result is typed as Factory<Analytics>.
    return new PreferenceStoreFactory(module, preferences, session, walkthroughHelper);
  }
}
