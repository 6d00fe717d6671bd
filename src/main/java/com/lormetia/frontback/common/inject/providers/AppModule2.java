package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.SessionStarter;
import com.lormetia.frontback.common.utils.image.FeedToggleManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.rating.RatingPrompt;
import com.lormetia.frontback.settings.account.PreferencesCleaner;

public class AppModule2 {
    /**
     * The arguments reach FeedManager in the same order as they are declared here. All nine types
     * differ, so a misplaced argument fails to compile. The SharedPreferences parameter is the
     * exception: its type alone does not say which preferences it holds.
     */
    public FeedManager provideFeedManager(
            Context context,
            FrontbackService frontbackService,
            FeedPostStore feedPostStore,
            Analytics analytics,
            FeedToggleManager feedToggleManager,
            SharedPreferences feedViewModePrefs,
            CurrentUserManager currentUserManager,
            GroupDao groupDao,
            GroupRepository groupRepository
    ) {
        return new FeedManager(context,
                frontbackService,
                feedPostStore,
                analytics,
                feedToggleManager,
                feedViewModePrefs,
                currentUserManager,
                groupDao,
                groupRepository
        );
    }

    /**
     * AppModule_ProvideUtilsCacheFactory calls this method by name, so renaming it means editing
     * that factory too.
     */
    public FeedToggleManager provideUtilsCache(Context context, Analytics analytics) {
        return new FeedToggleManager(context, analytics);
    }

    /**
     * This method and provideNavigationPrefs both return SharedPreferences. Only the name string
     * separates them, so the factory wiring alone decides which set a consumer receives.
     */
    public SharedPreferences provideFeedViewModePrefs(PreferencesCleaner settingsProvider) {
        return settingsProvider.getPreferences("FEED_VIEW_MODE_PREFS");
    }

    public SharedPreferences provideNavigationPrefs(PreferencesCleaner settingsProvider) {
        return settingsProvider.getPreferences("NAVIGATION");
    }

    /**
     * AppModule_ProvideFeedAdapterFactory calls this method by name. Its arguments are passed
     * positionally in the order SessionStarter declares them.
     */
    public SessionStarter provideFeedAdapter(Context context,
                                             CurrentUserManager currentUserManager,
                                             GroupRepository groupRepository,
                                             FeedManager feedManager,
                                             UserManager userManager,
                                             RatingPrompt ratingPrompt,
                                             NotificationHelper notificationHelper,
                                             FeedPostStore feedPostStore) {
        return new SessionStarter(context,
                currentUserManager,
                groupRepository,
                feedManager,
                userManager,
                ratingPrompt,
                notificationHelper,
                feedPostStore);
    }
}
