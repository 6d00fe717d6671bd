/*
 * Keeps upload jobs for posts in the post_job table and carries them through upload. A job is
 * written, and on its first insert it is written again with ids derived from the new row id. Once
 * the server answers, commitUploadResult hands media to the image and video caches, moves the
 * local post and feed rows to the server's post id, and saves the server post. Reads return one
 * job with its post loaded, the pending jobs, or the set of retryable job ids.
 */
package com.lormetia.frontback.common.database.dao;

import android.net.Uri;
import android.text.TextUtils;

import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.common.ImageCache;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.database.entities.VideoSettings;
import com.lormetia.frontback.common.database.schema.PostJobTable;
import com.lormetia.frontback.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;

public class PostJobStore {

    /**
     * Package-visible so PostJobPostLoader and PostJobUploadMapper query through the same
     * instance.
     */
    com.pushtorefresh.storio.sqlite.StorIOSQLite storIO;
    /**
     * Exoplayer cache that receives local video files under their server URLs in uploadVideoFile.
     */
    private com.google.android.exoplayer2.upstream.cache.Cache uploader;


    public PostJobStore(com.pushtorefresh.storio.sqlite.StorIOSQLite storIO, com.google.android.exoplayer2.upstream.cache.Cache uploader) {
        this.uploader = uploader;
        this.storIO = storIO;
    }

    /**
     * Looks up one job by id, then PostJobPostLoader loads the job's post before the job is
     * emitted.
     */
    public Observable<PostJob> getPostJob(long id) {
        return storIO.get().object(PostJob.class)
                .withQuery(com.pushtorefresh.storio.sqlite.queries.Query.builder().table("post_job").where("post_job__id=?")
                        .whereArgs(id)
                        .build()).prepare().asRxSingle()
                .toObservable()
                .doOnNext(PostJobPostLoader.create(this));
    }

    public void deletePostJob(PostJob postJob) {
        if (postJob != null) {
            storIO.delete().object(postJob).prepare().executeAsBlocking();
        }
    }

    /**
     * Rejects null with IllegalArgumentException before touching the database, and returns whether
     * the job was inserted or updated.
     */
    public com.pushtorefresh.storio.sqlite.operations.put.PutResult putPostJob(PostJob postJob) {
        if (postJob == null) {
            throw new IllegalArgumentException();
        }

        return storIO.put().object(postJob).prepare().executeAsBlocking();
    }

    /**
     * Runs the statement from PostJobTable.getCancelQuery for this id rather than deleting a
     * loaded object.
     */
    public void deletePostJobById(long id) {
        storIO.executeSQL().withQuery(PostJobTable.getCancelQuery(id)).prepare().executeAsBlocking();
    }

    /**
     * The file path is set at once, but the write runs only on subscription. PostJobUploadMapper
     * assigns ids on the first insert and writes again, and each result is paired with the job.
     */
    public Observable<android.support.v4.util.Pair<com.pushtorefresh.storio.sqlite.operations.put.PutResult, PostJob>> uploadPostJobFile(PostJob postJob, String filePath) {
        postJob.setFilePath(filePath);
        return storIO.put().object(postJob).prepare().asRxObservable()
                .flatMap(PostJobUploadMapper.create(this, postJob))
                .map(PostJobResultPairer.create(postJob));
    }

    /**
     * Media and video handling run before the try, so a throw there leaves the database untouched.
     * Inside, feed_post rows are repointed to the server post id first, then the post row is
     * re-keyed within the server's group. The finally makes storIO.lowLevel().endTransaction() run even when a step
     * throws.
     */
    public void commitUploadResult(PostJob postJob, GroupPostResponse groupPostResponse) {
        moveUploadedMedia(postJob, groupPostResponse);
        deleteUploadedVideos(postJob, groupPostResponse);

        try {
            storIO.lowLevel().beginTransaction();

            // Feed rows are repointed from the local post id to the server's id so they follow the
            // re-keyed post row.
            String updateFeedQuery = "UPDATE feed_post SET feed_post_post_id = ? WHERE feed_post_post_id = ?";
            com.pushtorefresh.storio.sqlite.queries.RawQuery updateFeedDeleteQuery = com.pushtorefresh.storio.sqlite.queries.RawQuery.builder().query(updateFeedQuery)
                    .args(groupPostResponse.getPost().getId(), postJob.getPost().getId())
                    .affectsTables("feed_post")
                    .build();
            storIO.lowLevel().executeSQL(updateFeedDeleteQuery);

            // The WHERE pairs the job's post id with the server's group id, so the local row must
            // already carry that group for the re-key to match.
            String updatePostQuery = "UPDATE post SET post__id = ? WHERE post__id = ? AND post_group_id = ?";
            com.pushtorefresh.storio.sqlite.queries.RawQuery updatePostDeleteQuery = com.pushtorefresh.storio.sqlite.queries.RawQuery.builder().query(updatePostQuery)
                    .args(groupPostResponse.getPost().getId(), postJob.getPost_id(), groupPostResponse.getPost().getGroup_id())
                    .build();
            storIO.lowLevel().executeSQL(updatePostDeleteQuery);

            // Video settings are keyed to the server post's id and group before being written.
            saveVideoSettings(groupPostResponse.getPost());

            // Copies the local order id onto the server post so its ordering is kept when it is
            // saved.
            groupPostResponse.getPost().setOrder_id(postJob.getPost().getOrder_id());

            postJob.setPost(groupPostResponse.post);
            storIO.put().object(groupPostResponse.getPost()).prepare().executeAsBlocking();
            storIO.put().object(postJob).prepare().executeAsBlocking();


            storIO.lowLevel().setTransactionSuccessful();
        } finally {
            storIO.lowLevel().endTransaction();
        }
    }

    /**
     * Does nothing when the post has no video settings.
     */
    private void saveVideoSettings(Post inPost) {
        VideoSettings inVideoSettings = inPost.getVideoSettings();
        if(inVideoSettings != null) {
            inVideoSettings.setPost_id(inPost.getId());
            inVideoSettings.setPost_group_id(inPost.getGroup_id());
            storIO.put().object(inVideoSettings).prepare().executeAsBlocking();
        }
    }

    /**
     * Hands the job's local file path to ImageCache under both the server image URL and the
     * thumbnail URL.
     */
    private void moveUploadedMedia(PostJob postJob, GroupPostResponse groupPostResponse) {
        ImageCache.insertLocalFile(Uri.parse(groupPostResponse.getPost().getUrl()), postJob.getFilePath());
        ImageCache.insertLocalFile(Uri.parse(groupPostResponse.getPost().getThumb_url()), postJob.getFilePath());
    }

    /**
     * Handles the main, top and bottom videos the same way. Only when the server gave a URL and
     * the job has a local path does the file go into the cache under that URL; the local file is
     * then deleted and the job's path set to an empty string.
     */
    private void deleteUploadedVideos(PostJob postJob, GroupPostResponse groupPostResponse) {

        if(!TextUtils.isEmpty(groupPostResponse.getPost().getVideo_url()) && !TextUtils.isEmpty(postJob.getVideo_path()))
        {
            uploadVideoFile(groupPostResponse.getPost().getVideo_url(), postJob.getVideo_path());
            FileUtils.deleteFileAtPath(postJob.getVideo_path());
            postJob.setVideo_path("");
        }

        if(!TextUtils.isEmpty(groupPostResponse.getPost().getTop_video_url()) && !TextUtils.isEmpty(postJob.getTop_video_path()))
        {
            uploadVideoFile(groupPostResponse.getPost().getTop_video_url(), postJob.getTop_video_path());
            FileUtils.deleteFileAtPath(postJob.getTop_video_path());
            postJob.setTop_video_path("");
        }

        if(!TextUtils.isEmpty(groupPostResponse.getPost().getBottom_video_url()) && !TextUtils.isEmpty(postJob.getBottom_video_path()))
        {
            uploadVideoFile(groupPostResponse.getPost().getBottom_video_url(), postJob.getBottom_video_path());
            FileUtils.deleteFileAtPath(postJob.getBottom_video_path());
            postJob.setBottom_video_path("");
        }


    }

    /**
     * Locks the cache span for the URL at position 0. When it is not cached, the whole file is
     * copied into a new cache file, which is committed only if the copy reported success, and the
     * inner finally releases the span even if the copy throws. Interrupted and IO errors are
     * printed and swallowed, so the caller carries on.
     */
    private void uploadVideoFile(String videoURL, String videoPath) {
        try {
            com.google.android.exoplayer2.upstream.cache.CacheSpan state = uploader.startReadWrite(videoURL, 0);
            if(!state.isCached) {
                try {
                    File videoFile = new File(videoPath);

                    File uploadFile = uploader.startFile(videoURL, 0, videoFile.length());
                    boolean isUploadFileEmpty = !FileUtils.copyFile(videoFile, uploadFile);
                    if(!isUploadFileEmpty) {
                        uploader.commitFile(uploadFile);
                    }
                } finally {
                    uploader.releaseHoleSpan(state);
                }
            }
        } catch (InterruptedException | IOException e) {
            e.printStackTrace();
        }
    }



        /**
         * Emits the jobs from PostJobTable.pendingJobsQuery, and emits again when the queried
         * tables change.
         */
        public Observable<List<PostJob>> getAllPostJobs() {
        return storIO.get().listOfObjects(PostJob.class).withQuery(PostJobTable.pendingJobsQuery).prepare().asRxObservable();
    }

    /**
     * Each cursor of retryable ids becomes an id set through CursorIdSetMapper, which also closes
     * the cursor.
     */
    public Observable<android.support.v4.util.ArraySet<Long>> getPostJobIds() {
        return storIO.get().cursor().withQuery(PostJobTable.getRetryableIdsQuery()).prepare().asRxObservable()
                .map(CursorIdSetMapper.getInstance());
    }
}
