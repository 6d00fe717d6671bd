/*
 * Supplies SocialLoginManager by resolving an AuthRepository2 and a CurrentUserManager and passing
 * them to SettingsModule.buildProfileSettings, which constructs a new SocialLoginManager on every
 * call. get() delegates to provideProfileSettings, and create wraps the constructor.
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.settings.account.SocialLoginManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideProfileSettingsFactory implements Factory<SocialLoginManager> {
  private final SettingsModule module;
  private final Provider<AuthRepository2> profileApi;
  private final Provider<CurrentUserManager> preferences;

  public ProvideProfileSettingsFactory(
      SettingsModule module,
      Provider<AuthRepository2> profileApi,
      Provider<CurrentUserManager> preferences) {
    assert module != null;
    this.module = module;
    assert profileApi != null;
    this.profileApi = profileApi;
    assert preferences != null;
    this.preferences = preferences;
  }

  @Override
  public SocialLoginManager get() {
    return provideProfileSettings();
  }

  public SocialLoginManager provideProfileSettings() {
    // buildProfileSettings is package-private, so this factory only compiles while it shares
    // SettingsModule's package. With the shown module body the null check cannot fire, because
    // that body always returns a newly constructed object.
    return Preconditions.checkNotNull(
        module.buildProfileSettings(profileApi.get(), preferences.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SocialLoginManager> create(
      SettingsModule module,
      Provider<AuthRepository2> profileApi,
      Provider<CurrentUserManager> preferences) {
    return new ProvideProfileSettingsFactory(module, profileApi, preferences);
  }
}
