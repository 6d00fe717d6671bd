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
public final class JobServicesMembersInjector implements dagger.MembersInjector {
    private final javax.inject.Provider<PostJobStore> databaseCleanerProvider;
    private final javax.inject.Provider<FeedPostStore> localStoreProvider;
    private final javax.inject.Provider<ImageStore> connectivityProvider;
    private final javax.inject.Provider<PostJobUploader> postsRepositoryProvider;
    private final javax.inject.Provider<MediaService> reactionsRepositoryProvider;
    private final javax.inject.Provider<ReactionRepository> reactionUploaderProvider;
    private final javax.inject.Provider<NotificationHelper> apiClientProvider;
    private final javax.inject.Provider<DatabaseCleaner> postUploaderProvider;
    private final javax.inject.Provider<NetworkStateHelper> deviceStateProvider;
    private final javax.inject.Provider<ShareSettings> userSessionProvider;
    private final javax.inject.Provider<PostJobQueue> uploadServiceProvider;

    @Override public void injectMembers(Object Object) {
        injectFields((JobServices) Object);
    }

    /**
     * Arguments are positional. Each provider has a distinct type, so a wrong order fails to
     * compile.
     */
    public JobServicesMembersInjector(javax.inject.Provider<PostJobStore> databaseCleanerProvider,
            javax.inject.Provider<FeedPostStore> localStoreProvider,
            javax.inject.Provider<ImageStore> connectivityProvider,
            javax.inject.Provider<PostJobUploader> postsRepositoryProvider,
            javax.inject.Provider<MediaService> reactionsRepositoryProvider,
            javax.inject.Provider<ReactionRepository> reactionUploaderProvider,
            javax.inject.Provider<NotificationHelper> apiClientProvider,
            javax.inject.Provider<DatabaseCleaner> postUploaderProvider,
            javax.inject.Provider<NetworkStateHelper> deviceStateProvider,
            javax.inject.Provider<ShareSettings> userSessionProvider,
            javax.inject.Provider<PostJobQueue> uploadServiceProvider) {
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
    public static dagger.MembersInjector<JobServices> create(
            javax.inject.Provider<PostJobStore> databaseCleanerProvider,
            javax.inject.Provider<FeedPostStore> localStoreProvider,
            javax.inject.Provider<ImageStore> connectivityProvider,
            javax.inject.Provider<PostJobUploader> postsRepositoryProvider,
            javax.inject.Provider<MediaService> reactionsRepositoryProvider,
            javax.inject.Provider<ReactionRepository> reactionUploaderProvider,
            javax.inject.Provider<NotificationHelper> apiClientProvider,
            javax.inject.Provider<DatabaseCleaner> postUploaderProvider,
            javax.inject.Provider<NetworkStateHelper> deviceStateProvider,
            javax.inject.Provider<ShareSettings> userSessionProvider,
            javax.inject.Provider<PostJobQueue> uploadServiceProvider) {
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
        instance.databaseCleaner = databaseCleanerProvider.get();
        instance.localStore = localStoreProvider.get();
        instance.connectivity = connectivityProvider.get();
        instance.postsRepository = postsRepositoryProvider.get();
        instance.reactionsRepository = reactionsRepositoryProvider.get();
        instance.reactionUploader = reactionUploaderProvider.get();
        instance.apiClient = apiClientProvider.get();
        instance.postUploader = postUploaderProvider.get();
        instance.deviceState = deviceStateProvider.get();
        instance.userSession = userSessionProvider.get();
        instance.uploadService = uploadServiceProvider.get();
    }

}
