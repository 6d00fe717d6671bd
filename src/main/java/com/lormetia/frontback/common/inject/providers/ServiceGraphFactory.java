/*
 * Supplies the PostJobUploader that ServiceModule's group retrier and post-job queue receive as
 * their syncGraph argument, built by AppModule.providePostJobUploader. Each get() reads every
 * provider once, in field declaration order, and passes the results by position. The inputs are a
 * Context, a FrontbackService, an ImageStore, a MediaService and four stores: FeedPostStore,
 * PostJobStore, PostStore and ExtraPostJobDao. The constructor, create and module argument orders
 * must stay aligned.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.database.dao.ExtraPostJobDao;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.lormetia.frontback.common.database.dao.PostStore;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.services.postjob.MediaService;
import com.lormetia.frontback.services.postjob.PostJobUploader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceGraphFactory implements Factory {
    private final AppModule module;
    private final Provider<Context> context;
    private final Provider<FrontbackService> frontbackService;
    private final Provider<ImageStore> imageStore;
    private final Provider<FeedPostStore> feedPostStore;
    private final Provider<PostJobStore> postJobStore;
    private final Provider<PostStore> postStore;
    private final Provider<MediaService> mediaService;
    private final Provider<ExtraPostJobDao> extraPostJobDao;

    @Override
    public Object get() {
        return provideServiceGraph();
    }

    public ServiceGraphFactory(AppModule module, Provider<Context> context, Provider<FrontbackService> frontbackService, Provider<ImageStore> imageStore, Provider<FeedPostStore> feedPostStore, Provider<PostJobStore> postJobStore, Provider<PostStore> postStore, Provider<MediaService> mediaService, Provider<ExtraPostJobDao> extraPostJobDao) {
        // These nine asserts only run with assertions enabled, so in a normal build a null
        // provider surfaces later as a NullPointerException inside get().
        assert module != null;
        this.module = module;
        assert context != null;
        this.context = context;
        assert frontbackService != null;
        this.frontbackService = frontbackService;
        assert imageStore != null;
        this.imageStore = imageStore;
        assert feedPostStore != null;
        this.feedPostStore = feedPostStore;
        assert postJobStore != null;
        this.postJobStore = postJobStore;
        assert postStore != null;
        this.postStore = postStore;
        assert mediaService != null;
        this.mediaService = mediaService;
        assert extraPostJobDao != null;
        this.extraPostJobDao = extraPostJobDao;
    }

    public PostJobUploader provideServiceGraph() {
        // All eight parameter types differ, so a misordered argument fails to compile instead of
        // injecting the wrong store. A null uploader throws NullPointerException with the message.
        return Preconditions.checkNotNull(module.providePostJobUploader(context.get(), frontbackService.get(), imageStore.get(), feedPostStore.get(), postJobStore.get(), postStore.get(), mediaService.get(), extraPostJobDao.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * This static entry point only stores the providers, so no dependency is resolved until get()
     * is called.
     */
    public static Factory<PostJobUploader> create(AppModule module, Provider<Context> context, Provider<FrontbackService> frontbackService, Provider<ImageStore> imageStore, Provider<FeedPostStore> feedPostStore, Provider<PostJobStore> postJobStore, Provider<PostStore> postStore, Provider<MediaService> mediaService, Provider<ExtraPostJobDao> extraPostJobDao) {
        return new ServiceGraphFactory(module, context, frontbackService, imageStore, feedPostStore, postJobStore, postStore, mediaService, extraPostJobDao);
    }
}
