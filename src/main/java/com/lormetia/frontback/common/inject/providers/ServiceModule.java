/*
 * Constructs the upload and post-job services, using new on every call and the collaborators each
 * call is handed. ExtraPostJobUploader, NonBlockingExtraUploader, AmazonIdAssigner,
 * PostMediaSaver, PostVideoProcessor and GroupPostRetrier are all parameters of
 * createPostJobQueue, so the queue can be built only after them. S3Uploader feeds three of these
 * builders, and ExtraPostJobDao feeds two.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.common.database.dao.ExtraPostJobDao;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.lormetia.frontback.common.database.dao.PostStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.NetworkStateHelper;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.lormetia.frontback.services.postjob.MediaService;
import com.lormetia.frontback.services.postjob.PostJobUploader;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.services.video.AmazonIdAssigner;
import com.lormetia.frontback.services.video.ExtraPostJobUploader;
import com.lormetia.frontback.services.video.GroupPostRetrier;
import com.lormetia.frontback.services.video.NonBlockingExtraUploader;
import com.lormetia.frontback.services.video.PostMediaSaver;
import com.lormetia.frontback.services.video.PostVideoProcessor;

import com.google.gson.Gson;

public class ServiceModule {
    /**
     * The parameter names do not match the types. The values are forwarded by position, in
     * declaration order, to the constructor.
     */
    ExtraPostJobUploader createAccountRepository(Context context, S3Uploader fileService, ExtraPostJobDao cacheDatabase, PostStore userDatabase) {
        return new ExtraPostJobUploader(context, fileService, cacheDatabase, userDatabase);
    }

    /**
     * This shares the S3Uploader and ExtraPostJobDao types with createAccountRepository. Whether
     * both get the same instances depends on how the graph scopes those types.
     */
    NonBlockingExtraUploader createSessionRepository(S3Uploader fileService, ExtraPostJobDao sessionDatabase) {
        return new NonBlockingExtraUploader(fileService, sessionDatabase);
    }

    /**
     * The only input is the S3Uploader, also used by the two uploader builders above.
     */
    AmazonIdAssigner createUserRepository(S3Uploader fileService) {
        return new AmazonIdAssigner(fileService);
    }

    /**
     * The result is a new object per call, so callers wanting one shared saver must rely on graph
     * scoping.
     */
    PostMediaSaver createProfileRepository(Context context, ImageStore utils) {
        return new PostMediaSaver(context, utils);
    }

    /**
     * The Gson instance is passed through unchanged.
     */
    PostVideoProcessor createVideoProcessor(Context context, PostJobStore feedDatabase, MediaService fileService, Gson gsonProvider) {
        return new PostVideoProcessor(context, feedDatabase, fileService, gsonProvider);
    }

    /**
     * Takes the PostJobUploader as syncGraph, so that uploader must be resolvable before the
     * retrier can be built.
     */
    GroupPostRetrier createGroupPostRetrier(Context context, PostStore userDatabase, GroupDao groupDatabase, NotificationHelper notificationHelper, FeedPostStore rawDatabase, PostJobStore feedDatabase, PostJobUploader syncGraph) {
        return new GroupPostRetrier(context, userDatabase, groupDatabase, notificationHelper, rawDatabase, feedDatabase, syncGraph);
    }

    /**
     * Forwards fourteen collaborators, all of distinct types, in the same order to PostJobQueue's
     * constructor. Because GroupPostRetrier also takes a PostJobUploader, the queue receives that
     * uploader both directly and through the retrier, if the graph shares it.
     */
    PostJobQueue createPostJobQueue(Context context, PostJobStore feedDatabase, FeedPostStore rawDatabase, CurrentUserManager utils, ShareSettings settingsHelper, NetworkStateHelper networkStateHelper, NotificationHelper notificationHelper, PostMediaSaver profileRepository, PostVideoProcessor videoProcessor, AmazonIdAssigner userRepository, ExtraPostJobUploader accountRepository, GroupPostRetrier groupPostRetrier, NonBlockingExtraUploader sessionRepository, PostJobUploader syncGraph) {
        return new PostJobQueue(context, feedDatabase, rawDatabase, utils, settingsHelper, networkStateHelper, notificationHelper, profileRepository, videoProcessor, userRepository, accountRepository, groupPostRetrier, sessionRepository, syncGraph);
    }
}
