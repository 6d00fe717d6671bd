package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.provider.SearchRecentSuggestions;
import android.util.DisplayMetrics;

import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.capture.gl.render.LutLoader;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.shortcuts.AppShortcutManager;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.ImageStoreImpl;
import com.lormetia.frontback.common.utils.URLOpenHelper;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.notifications.NotificationReadState;
import com.lormetia.frontback.notifications.cache.NotificationDatabaseHelper;
import com.lormetia.frontback.search.provider.RecentSearchProvider;
import com.lormetia.frontback.services.postjob.DatabaseCleaner;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import android.content.SharedPreferences;

/**
 * Helpers of the core component that need only a context or stores already provided: image
 * store, database cleaner, notification read state and database, app shortcuts, URL opener,
 * filter lookup tables and the recent-search suggestions.
 */
public class UtilsModule {

  public ImageStore provideImageStore(Context context, DisplayMetrics displayMetrics, ShareSettings shareSettings) {
    return new ImageStoreImpl(context, displayMetrics, shareSettings);
  }

  public DatabaseCleaner provideDatabaseCleaner(Context context) {
    return new DatabaseCleaner(context);
  }

  public NotificationReadState provideNotificationReadState(StorIOSQLite storage, SharedPreferences preferences) {
    return new NotificationReadState(preferences, storage);
  }

  public AppShortcutManager provideAppShortcutManager(Context context, CurrentUserManager currentUserManager) {
    return new AppShortcutManager(context, currentUserManager);
  }

  public NotificationDatabaseHelper provideNotificationDatabaseHelper(Context context) {
    return new NotificationDatabaseHelper(context);
  }

  public URLOpenHelper provideUrlOpenHelper(FrontbackService service, GroupDao groupDao, UserStore userStore, FeedPostStore feedPostStore) {
    return new URLOpenHelper(service, groupDao, userStore, feedPostStore);
  }

  public LutLoader provideLutLoader(Context context) {
    return new LutLoader(context);
  }

  /**
   * The authority is the one RecentSearchProvider registers its suggestions under.
   */
  public SearchRecentSuggestions provideSearchSuggestions(Context context) {
    return new SearchRecentSuggestions(context, "com.lormetia.frontback.RecentSearchProvider",
        RecentSearchProvider.DATABASE_MODE_QUERIES);
  }
}
