package com.lormetia.frontback.notifications;

import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.lormetia.frontback.services.postjob.PostJobUploader;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector for NotificationsListFragment. It assigns fields directly, so those
 * fields must stay non-private and hold values only after injection runs.
 */
public final class NotificationsListFragmentInjector implements MembersInjector {
    private final Provider<NotificationReadState> userProvider;
    private final Provider<NotificationHelper> settingsProvider;
    private final Provider<PostJobUploader> clientProvider;
    private final Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> sessionProvider;
    private final Provider<PostJobQueue> apiProvider;

    @Override
    public void injectMembers(Object notificationsListFragment) {
        injectFragment((NotificationsListFragment) notificationsListFragment);
    }

    public NotificationsListFragmentInjector(Provider<NotificationReadState> userProvider,
               Provider<NotificationHelper> settingsProvider,
               Provider<PostJobUploader> clientProvider,
               Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> sessionProvider,
               Provider<PostJobQueue> apiProvider) {  
        // Assertions are off unless enabled at runtime, so these null checks may never run.
        assert userProvider != null;
        this.userProvider = userProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<NotificationsListFragment> create(Provider<NotificationReadState> userProvider,
               Provider<NotificationHelper> settingsProvider,
               Provider<PostJobUploader> clientProvider,
               Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> sessionProvider,
               Provider<PostJobQueue> apiProvider) {  
        return new NotificationsListFragmentInjector(userProvider, settingsProvider, clientProvider, sessionProvider, apiProvider);
    }

    public void injectFragment(NotificationsListFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection calls get() again for every field. Whether that yields a new object
        // depends on the provider's scope.
        instance.notificationState = userProvider.get();
        instance.notificationApi = settingsProvider.get();
        instance.postJobUploader = clientProvider.get();
        instance.jsonConverter = sessionProvider.get();
        instance.postJobQueue = apiProvider.get();
    }

}
