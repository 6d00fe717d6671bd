/*
 * Holds an InvitationsModule and four Providers, and resolves nothing until get() runs. No
 * FrontbackService, CurrentUserManager, StorIOSQLite or Analytics is obtained at construction
 * time, and every get() pulls a fresh value from each Provider before delegating.
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.API.interactions.AuthRepository;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AuthRepository by calling InvitationsModule.provideAuthRepository.
 */
public final class AuthRepositoryFactory implements Factory<AuthRepository> {
  private final InvitationsModule module;
  private final Provider<FrontbackService> frontbackService;
  private final Provider<CurrentUserManager> currentUserManager;
  private final Provider<StorIOSQLite> storIOSQLite;
  private final Provider<Analytics> analytics;

  public AuthRepositoryFactory(
      final InvitationsModule module,
      final Provider<FrontbackService> frontbackService,
      final Provider<CurrentUserManager> currentUserManager,
      final Provider<StorIOSQLite> storIOSQLite,
      final Provider<Analytics> analytics) {
    // These asserts reject null arguments only when Java assertions are enabled. When assertions
    // are off, a null is stored and surfaces as a NullPointerException at the first get().
    assert module != null;
    this.module = module;
    assert frontbackService != null;
    this.frontbackService = frontbackService;
    assert currentUserManager != null;
    this.currentUserManager = currentUserManager;
    assert storIOSQLite != null;
    this.storIOSQLite = storIOSQLite;
    assert analytics != null;
    this.analytics = analytics;
  }
  
  @Override
  public AuthRepository get() {
    // The Providers are read left to right in the parameter order of provideAuthRepository.
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        module.provideAuthRepository(frontbackService.get(), currentUserManager.get(), storIOSQLite.get(), analytics.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthRepository> create(
      final InvitationsModule module,
      final Provider<FrontbackService> frontbackService,
      final Provider<CurrentUserManager> currentUserManager,
      final Provider<StorIOSQLite> storIOSQLite,
      final Provider<Analytics> analytics) {
    // Same as calling the constructor, but the result is typed as the Factory interface rather
    // than the concrete class.
    return new AuthRepositoryFactory(module, frontbackService, currentUserManager, storIOSQLite, analytics);
  }
}
