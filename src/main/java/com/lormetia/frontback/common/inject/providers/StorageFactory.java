/*
 * Hands a Context and a CurrentUserManager, each fetched on every call, to
 * UtilsModule.provideAppShortcutManager. The factory holds only the module and these two
 * providers.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.common.shortcuts.AppShortcutManager;
import com.lormetia.frontback.common.utils.CurrentUserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the AppShortcutManager binding by delegating to UtilsModule.provideAppShortcutManager. Each
 * get() calls the module again, so this class caches nothing.
 */
public final class StorageFactory implements Factory<AppShortcutManager> {
  private final UtilsModule module;
  private final Provider<Context> contextProvider;
  private final Provider<CurrentUserManager> utilsProvider;

  public StorageFactory(UtilsModule module, Provider<Context> contextProvider,
      Provider<CurrentUserManager> utilsProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null argument is stored and
    // fails at the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
  }

  /**
   * The Context is fetched before the CurrentUserManager, and a null manager from the module
   * raises a NullPointerException here.
   */
  @Override public AppShortcutManager get() {
    return Preconditions.checkNotNull(
        module.provideAppShortcutManager(contextProvider.get(), utilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes arguments in the same order as the constructor and returns a new factory each time.
   */
  public static Factory<AppShortcutManager> create(UtilsModule module,
      Provider<Context> contextProvider, Provider<CurrentUserManager> utilsProvider) {
    return new StorageFactory(module, contextProvider, utilsProvider);
  }
}
