package com.lormetia.frontback.services;

import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.NetworkStateHelper;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.lormetia.frontback.services.postjob.DatabaseCleaner;
import com.lormetia.frontback.services.postjob.MediaService;
import com.lormetia.frontback.services.postjob.PostJobUploader;

/**
 * Fills all eleven JobServices fields from their providers. The service must be injected before
 * any task runs, since the handlers use these fields without null checks.
 */
public final class JobServicesMembersInjector implements b.a_2 {
    private final javax.a.a_2<PostJobStore> databaseCleanerProvider;
    private final javax.a.a_2<FeedPostStore> localStoreProvider;
    private final javax.a.a_2<ImageStore> connectivityProvider;
    private final javax.a.a_2<PostJobUploader> postsRepositoryProvider;
    private final javax.a.a_2<MediaService> reactionsRepositoryProvider;
    private final javax.a.a_2<ReactionRepository> reactionUploaderProvider;
    private final javax.a.a_2<NotificationHelper> apiClientProvider;
    private final javax.a.a_2<DatabaseCleaner> postUploaderProvider;
    private final javax.a.a_2<NetworkStateHelper> deviceStateProvider;
    private final javax.a.a_2<ShareSettings> userSessionProvider;
    private final javax.a.a_2<PostJobQueue> uploadServiceProvider;

    @Override public void injectMembers(Object Object) {
        injectFields((JobServices) Object);
    }

    /**
     * Arguments are positional. Each provider has a distinct type, so a wrong order fails to
     * compile.
     */
    public JobServicesMembersInjector(javax.a.a_2<PostJobStore> databaseCleanerProvider,
            javax.a.a_2<FeedPostStore> localStoreProvider,
            javax.a.a_2<ImageStore> connectivityProvider,
            javax.a.a_2<PostJobUploader> postsRepositoryProvider,
            javax.a.a_2<MediaService> reactionsRepositoryProvider,
            javax.a.a_2<ReactionRepository> reactionUploaderProvider,
            javax.a.a_2<NotificationHelper> apiClientProvider,
            javax.a.a_2<DatabaseCleaner> postUploaderProvider,
            javax.a.a_2<NetworkStateHelper> deviceStateProvider,
            javax.a.a_2<ShareSettings> userSessionProvider,
            javax.a.a_2<PostJobQueue> uploadServiceProvider) {
        // These checks run only when the JVM has assertions enabled. Otherwise a null provider is
        // stored and fails only at injection.
        assert databaseCleanerProvider != null;
        this.databaseCleanerProvider = databaseCleanerProvider;
        assert localStoreProvider != null;
        this.localStoreProvider = localStoreProvider;
        assert connectivityProvider != null;
        this.connectivityProvider = connectivityProvider;
        assert postsRepositoryProvider != null;
        this.postsRepositoryProvider = postsRepositoryProvider;
        assert reactionsRepositoryProvider != null;
        this.reactionsRepositoryProvider = reactionsRepositoryProvider;
        assert reactionUploaderProvider != null;
        this.reactionUploaderProvider = reactionUploaderProvider;
        assert apiClientProvider != null;
        this.apiClientProvider = apiClientProvider;
        assert postUploaderProvider != null;
        this.postUploaderProvider = postUploaderProvider;
        assert deviceStateProvider != null;
        this.deviceStateProvider = deviceStateProvider;
        assert userSessionProvider != null;
        this.userSessionProvider = userSessionProvider;
        assert uploadServiceProvider != null;
        this.uploadServiceProvider = uploadServiceProvider;
    }

    /**
     * Static factory that takes the same arguments, in the same order, as the constructor.
     */
    public static b.a_2<JobServices> create(
            javax.a.a_2<PostJobStore> databaseCleanerProvider,
            javax.a.a_2<FeedPostStore> localStoreProvider,
            javax.a.a_2<ImageStore> connectivityProvider,
            javax.a.a_2<PostJobUploader> postsRepositoryProvider,
            javax.a.a_2<MediaService> reactionsRepositoryProvider,
            javax.a.a_2<ReactionRepository> reactionUploaderProvider,
            javax.a.a_2<NotificationHelper> apiClientProvider,
            javax.a.a_2<DatabaseCleaner> postUploaderProvider,
            javax.a.a_2<NetworkStateHelper> deviceStateProvider,
            javax.a.a_2<ShareSettings> userSessionProvider,
            javax.a.a_2<PostJobQueue> uploadServiceProvider) {
        return new JobServicesMembersInjector(databaseCleanerProvider, localStoreProvider,
                connectivityProvider, postsRepositoryProvider, reactionsRepositoryProvider,
                reactionUploaderProvider, apiClientProvider, postUploaderProvider, deviceStateProvider,
                userSessionProvider, uploadServiceProvider);
    }

    /**
     * A null instance throws NullPointerException. Every call overwrites all eleven fields.
     */
    public void injectFields(JobServices instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Field names come from JobServices, not from the provider types: for example,
        // databaseCleaner receives the PostJobStore.
        instance.databaseCleaner = databaseCleanerProvider.b();
        instance.localStore = localStoreProvider.b();
        instance.connectivity = connectivityProvider.b();
        instance.postsRepository = postsRepositoryProvider.b();
        instance.reactionsRepository = reactionsRepositoryProvider.b();
        instance.reactionUploader = reactionUploaderProvider.b();
        instance.apiClient = apiClientProvider.b();
        instance.postUploader = postUploaderProvider.b();
        instance.deviceState = deviceStateProvider.b();
        instance.userSession = userSessionProvider.b();
        instance.uploadService = uploadServiceProvider.b();
    }

}
