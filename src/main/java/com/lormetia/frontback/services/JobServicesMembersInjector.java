/*
 * Copies eleven dependencies into a JobServices instance, one Provider per field. The constructor
 * and create take the providers in the same fixed order, and injectFields calls get once on each
 * provider and stores the result in the matching package-private field. injectMembers is the
 * untyped entry point: it casts its argument to JobServices, so any other type throws
 * ClassCastException. A null instance is rejected with NullPointerException before any provider is
 * called.
 */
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

public final class JobServicesMembersInjector implements dagger.MembersInjector {
    /**
     * Each provider is named after the JobServices field it fills; for example, localStoreProvider
     * supplies the FeedPostStore stored in localStore.
     */
    private final javax.inject.Provider<PostJobStore> postJobStoreProvider;
    private final javax.inject.Provider<FeedPostStore> localStoreProvider;
    private final javax.inject.Provider<ImageStore> imageStoreProvider;
    private final javax.inject.Provider<PostJobUploader> postJobUploaderProvider;
    private final javax.inject.Provider<MediaService> mediaServiceProvider;
    private final javax.inject.Provider<ReactionRepository> reactionUploaderProvider;
    private final javax.inject.Provider<NotificationHelper> notificationHelperProvider;
    private final javax.inject.Provider<DatabaseCleaner> databaseCleanerProvider;
    private final javax.inject.Provider<NetworkStateHelper> deviceStateProvider;
    private final javax.inject.Provider<ShareSettings> shareSettingsProvider;
    private final javax.inject.Provider<PostJobQueue> uploadServiceProvider;

    /**
     * Lets the injector be used through the raw MembersInjector interface while the typed work
     * stays in injectFields.
     */
    @Override public void injectMembers(Object instance) {
        injectFields((JobServices) instance);
    }

    /**
     * All eleven provider types differ, so passing arguments in the wrong order at a call site
     * does not compile.
     */
    public JobServicesMembersInjector(javax.inject.Provider<PostJobStore> postJobStoreProvider,
            javax.inject.Provider<FeedPostStore> localStoreProvider,
            javax.inject.Provider<ImageStore> imageStoreProvider,
            javax.inject.Provider<PostJobUploader> postJobUploaderProvider,
            javax.inject.Provider<MediaService> mediaServiceProvider,
            javax.inject.Provider<ReactionRepository> reactionUploaderProvider,
            javax.inject.Provider<NotificationHelper> notificationHelperProvider,
            javax.inject.Provider<DatabaseCleaner> databaseCleanerProvider,
            javax.inject.Provider<NetworkStateHelper> deviceStateProvider,
            javax.inject.Provider<ShareSettings> shareSettingsProvider,
            javax.inject.Provider<PostJobQueue> uploadServiceProvider) {
        // Each assert checks only when assertions are enabled; otherwise a null provider is stored
        // and fails with NullPointerException once injectFields calls get.
        assert postJobStoreProvider != null;
        this.postJobStoreProvider = postJobStoreProvider;
        assert localStoreProvider != null;
        this.localStoreProvider = localStoreProvider;
        assert imageStoreProvider != null;
        this.imageStoreProvider = imageStoreProvider;
        assert postJobUploaderProvider != null;
        this.postJobUploaderProvider = postJobUploaderProvider;
        assert mediaServiceProvider != null;
        this.mediaServiceProvider = mediaServiceProvider;
        assert reactionUploaderProvider != null;
        this.reactionUploaderProvider = reactionUploaderProvider;
        assert notificationHelperProvider != null;
        this.notificationHelperProvider = notificationHelperProvider;
        assert databaseCleanerProvider != null;
        this.databaseCleanerProvider = databaseCleanerProvider;
        assert deviceStateProvider != null;
        this.deviceStateProvider = deviceStateProvider;
        assert shareSettingsProvider != null;
        this.shareSettingsProvider = shareSettingsProvider;
        assert uploadServiceProvider != null;
        this.uploadServiceProvider = uploadServiceProvider;
    }

    /**
     * Static factory that returns the injector typed as MembersInjector<JobServices>; it forwards
     * its arguments to the constructor unchanged.
     */
    public static dagger.MembersInjector<JobServices> create(
            javax.inject.Provider<PostJobStore> postJobStoreProvider,
            javax.inject.Provider<FeedPostStore> localStoreProvider,
            javax.inject.Provider<ImageStore> imageStoreProvider,
            javax.inject.Provider<PostJobUploader> postJobUploaderProvider,
            javax.inject.Provider<MediaService> mediaServiceProvider,
            javax.inject.Provider<ReactionRepository> reactionUploaderProvider,
            javax.inject.Provider<NotificationHelper> notificationHelperProvider,
            javax.inject.Provider<DatabaseCleaner> databaseCleanerProvider,
            javax.inject.Provider<NetworkStateHelper> deviceStateProvider,
            javax.inject.Provider<ShareSettings> shareSettingsProvider,
            javax.inject.Provider<PostJobQueue> uploadServiceProvider) {
        return new JobServicesMembersInjector(postJobStoreProvider, localStoreProvider,
                imageStoreProvider, postJobUploaderProvider, mediaServiceProvider,
                reactionUploaderProvider, notificationHelperProvider, databaseCleanerProvider, deviceStateProvider,
                shareSettingsProvider, uploadServiceProvider);
    }

    /**
     * Assigns every field on each call, so injecting the same service twice replaces all eleven
     * references with whatever the providers return at that time.
     */
    public void injectFields(JobServices instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assignments run in declaration order. If one provider throws, the fields before it are
        // already set and the later ones keep their earlier values.
        instance.postJobStore = postJobStoreProvider.get();
        instance.localStore = localStoreProvider.get();
        instance.imageStore = imageStoreProvider.get();
        instance.postJobUploader = postJobUploaderProvider.get();
        instance.mediaService = mediaServiceProvider.get();
        instance.reactionUploader = reactionUploaderProvider.get();
        instance.notificationHelper = notificationHelperProvider.get();
        instance.databaseCleaner = databaseCleanerProvider.get();
        instance.deviceState = deviceStateProvider.get();
        instance.shareSettings = shareSettingsProvider.get();
        // This is the queue that UploadPostsFunc reads through the service to re-enqueue failed
        // posts.
        instance.uploadService = uploadServiceProvider.get();
    }

}
