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
  private final Provider<FrontbackService> service;
  private final Provider<CurrentUserManager> utils;
  private final Provider<StorIOSQLite> database;
  private final Provider<Analytics> analytics;

  public AuthRepositoryFactory(
      final InvitationsModule module,
      final Provider<FrontbackService> service,
      final Provider<CurrentUserManager> utils,
      final Provider<StorIOSQLite> database,
      final Provider<Analytics> analytics) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails with NullPointerException at the first get().
    assert module != null;
    this.module = module;
    assert service != null;
    this.service = service;
    assert utils != null;
    this.utils = utils;
    assert database != null;
    this.database = database;
    assert analytics != null;
    this.analytics = analytics;
  }
  
  @Override
  public AuthRepository get() {
    // Each call resolves all four providers again. A null result from the module throws
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideAuthRepository(service.get(), utils.get(), database.get(), analytics.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthRepository> create(
      final InvitationsModule module,
      final Provider<FrontbackService> service,
      final Provider<CurrentUserManager> utils,
      final Provider<StorIOSQLite> database,
      final Provider<Analytics> analytics) {
    return new AuthRepositoryFactory(module, service, utils, database, analytics);
  }
}
