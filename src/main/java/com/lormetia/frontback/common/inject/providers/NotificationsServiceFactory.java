/*
 * Supplies an S3Uploader by calling ServicesModule.provideNotificationService. It passes a
 * Context, an AWSCredentialsProvider, a StorIOSQLite and a NotificationManager, each resolved from
 * its Provider only when get() runs.
 */
package com.lormetia.frontback.common.inject.providers;

import android.app.NotificationManager;
import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NotificationsServiceFactory implements Factory<S3Uploader> {
  private final ServicesModule module;
  private final Provider<Context> context;
  /**
   * Supplies the AWSCredentialsProvider; it is resolved on every get() and not held as a resolved
   * value.
   */
  private final Provider<AWSCredentialsProvider> credentials;
  private final Provider<StorIOSQLite> database;
  private final Provider<NotificationManager> notificationManager;

  public NotificationsServiceFactory(
      final ServicesModule module, 
      final Provider<Context> context, 
      final Provider<AWSCredentialsProvider> credentials, 
      final Provider<StorIOSQLite> database, 
      final Provider<NotificationManager> notificationManager) {
    // With assertions disabled, a null argument is stored silently and only fails when get()
    // dereferences it.
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert credentials != null;
    this.credentials = credentials;
    assert database != null;
    this.database = database;
    assert notificationManager != null;
    this.notificationManager = notificationManager;
  }
  
  @Override
  public S3Uploader get() {
    // The Providers are read in the module method's parameter order. A null S3Uploader from
    // ServicesModule is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideNotificationService(context.get(), credentials.get(), database.get(), notificationManager.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<S3Uploader> create(
      final ServicesModule module, 
      final Provider<Context> context, 
      final Provider<AWSCredentialsProvider> credentials, 
      final Provider<StorIOSQLite> database, 
      final Provider<NotificationManager> notificationManager) {
    // Same as the constructor, but the result is typed as Factory<S3Uploader>.
    return new NotificationsServiceFactory(module, context, credentials, database, notificationManager);
  }
}
