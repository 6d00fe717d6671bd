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

    com.f.a.c.c_2 storIO;
    private com.google.android.a.j.a.a_2 uploader;


    public PostJobStore(com.f.a.c.c_2 storIO, com.google.android.a.j.a.a_2 uploader) {
        this.uploader = uploader;
        this.storIO = storIO;
    }

    /**
     * PostJobPostLoader attaches the job's Post before subscribers receive the job.
     */
    public Observable<PostJob> getPostJob(long id) {
        return storIO.b().b(PostJob.class)
                .a(com.f.a.c.c.c_2.j().a("post_job").a("post_job__id=?")
                        .a(id)
                        .a()).a().c()
                .toObservable()
                .doOnNext(PostJobPostLoader.create(this));
    }

    /**
     * A null job is ignored.
     */
    public void deletePostJob(PostJob postJob) {
        if (postJob != null) {
            storIO.d().a(postJob).a().b();
        }
    }

    /**
     * A null job fails fast here instead of reaching the put.
     */
    public com.f.a.c.b.e.f_2 putPostJob(PostJob postJob) {
        if (postJob == null) {
            throw new IllegalArgumentException();
        }

        return storIO.c().a(postJob).a().b();
    }

    public void deletePostJobById(long id) {
        storIO.a().a(PostJobTable.getCancelQuery(id)).a().a();
    }

    /**
     * The given postJob is changed in place: filePath here, and ids in PostJobUploadMapper. Each
     * emitted pair holds this same instance.
     */
    public Observable<android.support.v4.g.i<com.f.a.c.b.e.f_2, PostJob>> uploadPostJobFile(PostJob postJob, String filePath) {
        postJob.setFilePath(filePath);
        return storIO.c().a(postJob).a().c()
                .flatMap(PostJobUploadMapper.create(this, postJob))
                .map(PostJobResultPairer.create(postJob));
    }

    /**
     * Media and video handling run before the try, so a throw there leaves the database untouched.
     * Inside, feed_post rows are repointed to the server post id first, then the post row is
     * re-keyed within the server's group. The finally makes storIO.f().c() run even when a step
     * throws.
     */
    public void commitUploadResult(PostJob postJob, GroupPostResponse groupPostResponse) {
        moveUploadedMedia(postJob, groupPostResponse);
        deleteUploadedVideos(postJob, groupPostResponse);

        try {
            storIO.f().a();

            String updateFeedQuery = "UPDATE feed_post SET feed_post_post_id = ? WHERE feed_post_post_id = ?";
            com.f.a.c.c.d_2 updateFeedDeleteQuery = com.f.a.c.c.d_2.e().a(updateFeedQuery)
                    .a(groupPostResponse.getPost().getId(), postJob.getPost().getId())
                    .a("feed_post")
                    .a();
            storIO.f().a(updateFeedDeleteQuery);

            String updatePostQuery = "UPDATE post SET post__id = ? WHERE post__id = ? AND post_group_id = ?";
            com.f.a.c.c.d_2 updatePostDeleteQuery = com.f.a.c.c.d_2.e().a(updatePostQuery)
                    .a(groupPostResponse.getPost().getId(), postJob.getPost_id(), groupPostResponse.getPost().getGroup_id())
                    .a();
            storIO.f().a(updatePostDeleteQuery);

            saveVideoSettings(groupPostResponse.getPost());

            // The server post keeps the local order_id, so the post keeps its local position.
            groupPostResponse.getPost().setOrder_id(postJob.getPost().getOrder_id());

            postJob.setPost(groupPostResponse.post);
            storIO.c().a(groupPostResponse.getPost()).a().b();
            storIO.c().a(postJob).a().b();


            storIO.f().b();
        } finally {
            storIO.f().c();
        }
    }

    /**
     * Without video settings nothing is written. Otherwise they are keyed by the post's id and
     * group id.
     */
    private void saveVideoSettings(Post inPost) {
        VideoSettings inVideoSettings = inPost.getVideoSettings();
        if(inVideoSettings != null) {
            inVideoSettings.setPost_id(inPost.getId());
            inVideoSettings.setPost_group_id(inPost.getGroup_id());
            storIO.c().a(inVideoSettings).a().b();
        }
    }

    /**
     * Both the full URL and the thumbnail URL map to the same local file.
     */
    private void moveUploadedMedia(PostJob postJob, GroupPostResponse groupPostResponse) {
        ImageCache.insertLocalFile(Uri.parse(groupPostResponse.getPost().getUrl()), postJob.getFilePath());
        ImageCache.insertLocalFile(Uri.parse(groupPostResponse.getPost().getThumb_url()), postJob.getFilePath());
    }

    /**
     * Each of the three videos is handled only when both the server URL and the local path are
     * non-empty. The path is then blanked, so a repeat call skips that video.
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
     * IO and interruption errors are printed and swallowed. The caller then deletes the local
     * video either way. When the copy fails, uploader.a(uploadFile) is skipped but
     * uploader.a(state) still runs.
     */
    private void uploadVideoFile(String videoURL, String videoPath) {
        try {
            com.google.android.a.j.a.g state = uploader.a(videoURL, 0);
            if(!state.d) {
                File videoFile = new File(videoPath);

                File uploadFile = uploader.a(videoURL, 0, videoFile.length());
                boolean isUploadFileEmpty = !FileUtils.copyFile(videoFile, uploadFile);
                if(!isUploadFileEmpty) {
                    uploader.a(uploadFile);
                }

                uploader.a(state);
            }
        } catch (InterruptedException | IOException e) {
            e.printStackTrace();
        }
    }



        public Observable<List<PostJob>> getAllPostJobs() {
        return storIO.b().a(PostJob.class).a(PostJobTable.pendingJobsQuery).a().c();
    }

    /**
     * Each id is read from column 0 of the retryable-ids query.
     */
    public Observable<android.support.v4.g.b_2<Long>> getPostJobIds() {
        return storIO.b().a().a(PostJobTable.getRetryableIdsQuery()).a().c()
                .map(CursorIdSetMapper.getInstance());
    }
}
