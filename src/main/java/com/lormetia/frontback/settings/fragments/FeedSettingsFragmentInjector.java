/*
 * Dagger members injector that fills a FeedSettingsFragment's preferenceStore and feedPostStore
 * fields from two providers. Construction only stores the providers, and each injectMembers call
 * routes to injectFields, which asks each provider for a value at that moment.
 */
package com.lormetia.frontback.settings.fragments;

import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.utils.image.FeedToggleManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FeedSettingsFragmentInjector implements MembersInjector<FeedSettingsFragment> {
  private final Provider<FeedToggleManager> preferenceStore;

  private final Provider<FeedPostStore> feedDatabase;

  /**
   * The null checks are asserts, so they run only when assertions are enabled; otherwise a null
   * provider fails later, when injectFields calls get on it.
   */
  public FeedSettingsFragmentInjector(Provider<FeedToggleManager> preferenceStoreProvider, Provider<FeedPostStore> feedDatabaseProvider) {  
    assert preferenceStoreProvider != null;
    this.preferenceStore = preferenceStoreProvider;
    assert feedDatabaseProvider != null;
    this.feedDatabase = feedDatabaseProvider;
  }

  @Override
  public void injectMembers(FeedSettingsFragment instance) {
    injectFields(instance);
  }

  public static MembersInjector<FeedSettingsFragment> create(Provider<FeedToggleManager> preferenceStoreProvider, Provider<FeedPostStore> feedDatabaseProvider) {  
      return new FeedSettingsFragmentInjector(preferenceStoreProvider, feedDatabaseProvider);
  }

  public void injectFields(FeedSettingsFragment instance) {
    // Rejects a null target before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferenceStore = preferenceStore.get();
    instance.feedPostStore = feedDatabase.get();
  }
}
