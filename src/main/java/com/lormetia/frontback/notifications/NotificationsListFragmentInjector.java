/*
 * Dagger members injector for NotificationsListFragment. The constructor or create stores five
 * providers, and injectMembers casts its argument and delegates to injectFragment. injectFragment
 * rejects null, then assigns notificationState, notificationApi, postJobUploader, storIOSQLite and
 * postJobQueue directly on the fragment with one get() each, so those fields must be accessible
 * from this package.
 */
package com.lormetia.frontback.notifications;

import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.lormetia.frontback.services.postjob.PostJobUploader;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NotificationsListFragmentInjector implements MembersInjector {
    private final Provider<NotificationReadState> notificationReadStateProvider;
    private final Provider<NotificationHelper> notificationHelperProvider;
    private final Provider<PostJobUploader> postJobUploaderProvider;
    private final Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider;
    private final Provider<PostJobQueue> postJobQueueProvider;

    @Override
    public void injectMembers(Object notificationsListFragment) {
        injectFragment((NotificationsListFragment) notificationsListFragment);
    }

    public NotificationsListFragmentInjector(Provider<NotificationReadState> notificationReadStateProvider,
               Provider<NotificationHelper> notificationHelperProvider,
               Provider<PostJobUploader> postJobUploaderProvider,
               Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider,
               Provider<PostJobQueue> postJobQueueProvider) {  
        // These asserts only run with JVM assertions enabled; otherwise a null provider is stored
        // and only fails once injectFragment calls get() on it.
        assert notificationReadStateProvider != null;
        this.notificationReadStateProvider = notificationReadStateProvider;
        assert notificationHelperProvider != null;
        this.notificationHelperProvider = notificationHelperProvider;
        assert postJobUploaderProvider != null;
        this.postJobUploaderProvider = postJobUploaderProvider;
        assert storIOSQLiteProvider != null;
        this.storIOSQLiteProvider = storIOSQLiteProvider;
        assert postJobQueueProvider != null;
        this.postJobQueueProvider = postJobQueueProvider;
    }

    public static MembersInjector<NotificationsListFragment> create(Provider<NotificationReadState> notificationReadStateProvider,
               Provider<NotificationHelper> notificationHelperProvider,
               Provider<PostJobUploader> postJobUploaderProvider,
               Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider,
               Provider<PostJobQueue> postJobQueueProvider) {  
        return new NotificationsListFragmentInjector(notificationReadStateProvider, notificationHelperProvider, postJobUploaderProvider, storIOSQLiteProvider, postJobQueueProvider);
    }

    public void injectFragment(NotificationsListFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Providers are asked anew on every injection; whether the same instances come back
        // depends on how each provider is scoped.
        instance.notificationState = notificationReadStateProvider.get();
        instance.notificationApi = notificationHelperProvider.get();
        instance.postJobUploader = postJobUploaderProvider.get();
        instance.storIOSQLite = storIOSQLiteProvider.get();
        instance.postJobQueue = postJobQueueProvider.get();
    }

}
