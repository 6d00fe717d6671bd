/*
 * Retries sending a post job. When a group post is refused with HTTP 403, it moves the post to the
 * public feed instead of failing. retryPost drives sendPost: on success it persists the upload
 * result and the group and shows a success notification. On error it either hands off to
 * moveToPublicFeed or rethrows. Both paths that do not throw end by emitting the original job.
 */
package com.lormetia.frontback.services.video;

import android.content.Context;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.API.PostUploadResponse;
import com.lormetia.frontback.API.PostsResult;
import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.lormetia.frontback.common.database.dao.PostStore;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.error.RetrofitError;
import com.lormetia.frontback.services.postjob.PostJobUploader;

import rx.Observable;
import rx.exceptions.Exceptions;

public class GroupPostRetrier {

    final GroupDao groupDao;
    private final Context context;
    private final PostStore postDao;
    private final FeedPostStore feedPostStore;
    final PostJobStore postJobStore;
    final NotificationHelper notificationHelper;
    private final PostJobUploader postJobUploader;

    public GroupPostRetrier(Context context, PostStore postDao, GroupDao groupDao, NotificationHelper notificationHelper, FeedPostStore feedPostStore, PostJobStore postJobStore, PostJobUploader postJobUploader) {
        this.context = context;
        this.postDao = postDao;
        this.groupDao = groupDao;
        this.notificationHelper = notificationHelper;
        this.feedPostStore = feedPostStore;
        this.postJobStore = postJobStore;
        this.postJobUploader = postJobUploader;
    }

    /**
     * Retry the failed post upload or move it to public feed
     */
    public Observable<PostJob> retryPost(PostJob job) {
     return postJobUploader.sendPost(job)
                .doOnNext(groupPostResponse -> {
                    // The response's post takes the local post's group id before the commit, so
                    // the stored result keeps the group the job was sent to.
                    groupPostResponse.getPost().setGroup_id(job.getPost().getGroup_id());
                    postJobStore.commitUploadResult(job, groupPostResponse);
                    groupDao.putGroup(groupPostResponse.getGroup());
                    notificationHelper.showUploadSuccess(job);
                })
                .onErrorReturn(t -> {
                    if(t instanceof RetrofitError) {
                        // The message is recorded on the job for every RetrofitError, before
                        // deciding whether to recover.
                        job.setErrorMessage(new PostUploadResponse(job, (RetrofitError)t).getMessage());

                        // Only a 403 on a post with group_id above 0 is recovered. For example, a
                        // 403 with group_id 5 moves the post, while a 403 with group_id 0, or a
                        // 500, is rethrown.
                        if (((RetrofitError) t).getResponse().code() == 403 && job.getPost().getGroup_id() > 0l) {
                            return moveToPublicFeed(job);
                        } else {
                            throw Exceptions.propagate(t);
                        }
                    } else {
                        throw Exceptions.propagate(t);
                    }
                })
                .map(groupPostResponse -> job);
    }

    /**
     * Move a group post to public feed when the user doesnt have access anymore
     */
    final GroupPostResponse moveToPublicFeed(PostJob job) {
        // The group is read before the post is deleted. It may be null, in which case the notice
        // names the public feed string resource.
        Group group = groupDao.getGroup(job.getPost_group_id());
        postDao.deletePost(job.getPost_id(), job.getPost_group_id()); // delete post for group

        feedPostStore.deleteFeedPostsForJob(job);

        FeedParam param = new FeedParam.FeedParamBuilder().type(FeedType.GROUPS).identifier(0l).build();
        PostsResult results = new PostsResult(job.getPost());
        feedPostStore.savePage(results, param, 0l);// create a feed post with group_id==0
        // The cleared group id and the reset try count take effect in storage only through the
        // putPostJob call that follows.
        job.setPost_group_id(0l);
        job.resetNumberOfTry();
        postJobStore.putPostJob(job);
        notificationHelper.showUploadMovedNotice(job, group != null ? group.getName() : context.getResources().getString(R.string.public_feed));
        // This becomes the fallback value of onErrorReturn. Its group is the one looked up above,
        // possibly null.
        return new GroupPostResponse(group, job.getPost());
    }


}
