/*
 * Supplies a NotificationHelper on each get(). It resolves five Providers (Context,
 * FrontbackService, NotificationManager, NotificationStore and NotificationReadState) and passes
 * them in that order to AppModule.provideNotificationHelper. Nothing is resolved at construction,
 * so each get() picks up whatever the Providers return at that moment.
 */
package com.lormetia.frontback.common.inject.providers;

import android.app.NotificationManager;
import android.content.Context;

import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.database.dao.NotificationStore;
import com.lormetia.frontback.notifications.NotificationReadState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NotificationHelperFactory implements Factory<NotificationHelper> {
  private final AppModule module;
  private final Provider<Context> context;
  private final Provider<FrontbackService> service;
  private final Provider<NotificationManager> notificationManager;
  /**
   * The field named database supplies the NotificationStore, which AppModule receives as its store
   * parameter.
   */
  private final Provider<NotificationStore> database;
  /**
   * Supplies the NotificationReadState, which AppModule receives as its bus parameter.
   */
  private final Provider<NotificationReadState> notifications;

  public NotificationHelperFactory(
      final AppModule module,
      final Provider<Context> context,
      final Provider<FrontbackService> service,
      final Provider<NotificationManager> notificationManager,
      final Provider<NotificationStore> database,
      final Provider<NotificationReadState> notifications) {
    // These asserts act only when assertions are enabled. When they are off, a null Provider is
    // kept and fails at the first get() with a NullPointerException.
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert service != null;
    this.service = service;
    assert notificationManager != null;
    this.notificationManager = notificationManager;
    assert database != null;
    this.database = database;
    assert notifications != null;
    this.notifications = notifications;
  }
  
  @Override
  public NotificationHelper get() {
    // All five Providers are read in parameter order on every call, and a null helper from the
    // module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideNotificationHelper(context.get(), service.get(), notificationManager.get(), database.get(), notifications.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationHelper> create(
      final AppModule module,
      final Provider<Context> context,
      final Provider<FrontbackService> service,
      final Provider<NotificationManager> notificationManager,
      final Provider<NotificationStore> database,
      final Provider<NotificationReadState> notifications) {
    // Same as the constructor, but the result is typed as the Factory interface.
    return new NotificationHelperFactory(module, context, service, notificationManager, database, notifications);
  }
}
