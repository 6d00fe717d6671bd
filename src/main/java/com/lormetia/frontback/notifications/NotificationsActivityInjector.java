package com.lormetia.frontback.notifications;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.utils.CurrentUserManager;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector for NotificationsActivity. It implements the raw MembersInjector type,
 * so the compiler does not check the argument type.
 */
public final class NotificationsActivityInjector implements MembersInjector {
    private final Provider<Analytics> cacheProvider;
    private final Provider<FrontbackService> serviceProvider;
    private final Provider<AuthRepository2> dataProvider;
    private final Provider<CurrentUserManager> utilsProvider;
    private final Provider<NotificationHelper> apiProvider;

    @Override
    public void injectMembers(Object notificationsActivity) {
        // Anything other than a NotificationsActivity throws ClassCastException here.
        injectActivity((NotificationsActivity) notificationsActivity);
    }

    public NotificationsActivityInjector(
            Provider<Analytics> cacheProvider,
            Provider<FrontbackService> serviceProvider,
            Provider<AuthRepository2> dataProvider,
            Provider<CurrentUserManager> utilsProvider,
            Provider<NotificationHelper> apiProvider) {  
        // These asserts run only when assertions are enabled, so a null provider can otherwise
        // reach the fields unchecked.
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
        assert utilsProvider != null;
        this.utilsProvider = utilsProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<NotificationsActivity> create(
            Provider<Analytics> cacheProvider,
            Provider<FrontbackService> serviceProvider,
            Provider<AuthRepository2> dataProvider,
            Provider<CurrentUserManager> utilsProvider,
            Provider<NotificationHelper> apiProvider) {  
        return new NotificationsActivityInjector(cacheProvider, serviceProvider, dataProvider, utilsProvider, apiProvider);
    }

    public void injectActivity(NotificationsActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The shared base injector fills the inherited activity fields first, then the one field
        // this activity declares.
        BaseActivityMembersInjector.injectActivityTracker(instance, cacheProvider);
        BaseActivityMembersInjector.injectFrontbackService(instance, serviceProvider);
        BaseActivityMembersInjector.injectDataManager(instance, dataProvider);
        BaseActivityMembersInjector.injectPreferences(instance, utilsProvider);
        instance.apiService = apiProvider.get();
    }

}
