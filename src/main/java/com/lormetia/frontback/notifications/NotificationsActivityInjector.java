/*
 * Dagger members injector for NotificationsActivity. The constructor or create stores five
 * providers, and injectMembers casts its argument and delegates to injectActivity. injectActivity
 * hands four providers to the shared BaseActivityMembersInjector helpers for the base-activity
 * fields and fills apiService from the fifth. Providers are asked again on every injection, so
 * whether instances repeat depends on their own scoping.
 */
package com.lormetia.frontback.notifications;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.utils.CurrentUserManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NotificationsActivityInjector implements MembersInjector {
    private final Provider<Analytics> analyticsProvider;
    private final Provider<FrontbackService> frontbackServiceProvider;
    private final Provider<AuthRepository2> authRepository2Provider;
    private final Provider<CurrentUserManager> currentUserManagerProvider;
    private final Provider<NotificationHelper> notificationHelperProvider;

    @Override
    public void injectMembers(Object notificationsActivity) {
        // The cast throws ClassCastException for anything other than a NotificationsActivity.
        injectActivity((NotificationsActivity) notificationsActivity);
    }

    public NotificationsActivityInjector(
            Provider<Analytics> analyticsProvider,
            Provider<FrontbackService> frontbackServiceProvider,
            Provider<AuthRepository2> authRepository2Provider,
            Provider<CurrentUserManager> currentUserManagerProvider,
            Provider<NotificationHelper> notificationHelperProvider) {  
        // These asserts only run when the JVM has assertions enabled; otherwise null providers are
        // stored without complaint.
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert frontbackServiceProvider != null;
        this.frontbackServiceProvider = frontbackServiceProvider;
        assert authRepository2Provider != null;
        this.authRepository2Provider = authRepository2Provider;
        assert currentUserManagerProvider != null;
        this.currentUserManagerProvider = currentUserManagerProvider;
        assert notificationHelperProvider != null;
        this.notificationHelperProvider = notificationHelperProvider;
    }

    public static MembersInjector<NotificationsActivity> create(
            Provider<Analytics> analyticsProvider,
            Provider<FrontbackService> frontbackServiceProvider,
            Provider<AuthRepository2> authRepository2Provider,
            Provider<CurrentUserManager> currentUserManagerProvider,
            Provider<NotificationHelper> notificationHelperProvider) {  
        return new NotificationsActivityInjector(analyticsProvider, frontbackServiceProvider, authRepository2Provider, currentUserManagerProvider, notificationHelperProvider);
    }

    public void injectActivity(NotificationsActivity instance) {
        // Null is rejected up front, with a message naming the cause, before any provider or
        // helper is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseActivityMembersInjector.injectActivityTracker(instance, analyticsProvider);
        BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
        BaseActivityMembersInjector.injectAuthRepository2(instance, authRepository2Provider);
        BaseActivityMembersInjector.injectCurrentUserManager(instance, currentUserManagerProvider);
        // apiService is set after the base-class fields and is the only field filled directly
        // here, from the NotificationHelper provider.
        instance.apiService = notificationHelperProvider.get();
    }

}
