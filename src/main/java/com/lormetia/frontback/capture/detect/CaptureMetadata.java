/*
 * Turns a CaptureAnalytics into a PostJob and then either saves the image locally or queues the
 * post for upload, finishing the calling activity on success. submit builds the job, records
 * visibility, and then picks a path from the selection mode: mode 3 runs the save pipeline, every
 * other mode the upload pipeline. Both pipelines are Rx chains that start from a loading dialog,
 * do decoding and saving or queueing on the io scheduler, return to the main thread for results,
 * and stop when the activity is destroyed. Each step is a static method here, wrapped by small
 * Func1 or Action1 classes that carry its arguments.
 */
package com.lormetia.frontback.capture.detect;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.target.CaptureSelection;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.lormetia.frontback.social.sharing.InstagramShare;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

public class CaptureMetadata {
    final Analytics analytics;
    private final ClipboardManager clipboardManager;
    private final AnalyticsTracker analyticsTracker;
    private final com.google.gson.Gson gson;
    final ImageStore imageStore;
    final PostJobQueue postJobQueue;
    private final CurrentUserManager userManager;

    @FunctionalInterface
    public interface ErrorCallback {
        void onError();
    }

    /** The finalize screen's side of publish: told when the post could not be published. */
    public interface PublishListener {
        void onPublishFailed();
    }

    public CaptureMetadata(CurrentUserManager currentUserManager, ImageStore imageStore, Analytics analytics, PostJobQueue postJobQueue, ClipboardManager clipboardManager, com.google.gson.Gson gson, AnalyticsTracker tracker) {
        this.userManager = currentUserManager;
        this.imageStore = imageStore;
        this.analytics = analytics;
        this.postJobQueue = postJobQueue;
        this.clipboardManager = clipboardManager;
        this.gson = gson;
        this.analyticsTracker = tracker;
    }

    /**
     * The job is built first, so a failure in createPostJob, such as a null selection or a failed
     * clip copy, skips both pipelines and is reported before reaching errorCallback. Errors raised
     * later inside the Rx chains are not caught here; on the upload path they go to the
     * PostErrorAction built from errorCallback.
     */
    public void submit(com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider, CaptureAnalytics captureAnalytics, ErrorCallback errorCallback) {
        try {
            PostJob postJob = createPostJob(composeProvider, captureAnalytics);
            this.analyticsTracker.trackPostVisibility(captureAnalytics.selection);
            // Mode 3 takes the local save path, which is never given errorCallback; its failures
            // go to the SaveErrorAction subscriber instead.
            if (captureAnalytics.selection.getMode() == 3) {
                saveToLibrary(composeProvider, postJob, captureAnalytics);
            } else {
                submitPost(composeProvider, postJob, captureAnalytics, errorCallback);
            }
        } catch (Throwable error) {
            ThrowableReporter.reportNonFatal(error);
            errorCallback.onError();
        }
    }

    /** Publishes the finished job from the finalize screen; failures go to its listener. */
    public void publish(com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider, CaptureAnalytics captureAnalytics, PublishListener listener) {
        // Adapts the listener to ErrorCallback with a method reference, so publish behaves exactly
        // like submit.
        submit(composeProvider, captureAnalytics, listener::onPublishFailed);
    }

    /**
     * Save pipeline: the dialog's emission triggers the runtime storage permission request, then
     * the image decoded from imageUri and the job pass through the load and save steps on io, and
     * on the main thread the save is tracked before the activity shows a toast and finishes.
     * first() takes a single result, and the chain is unsubscribed when the activity is destroyed.
     */
    @SuppressLint("MissingPermission")
    private void saveToLibrary(com.trello.rxlifecycle.components.support.RxAppCompatActivity provider, PostJob postJob, CaptureAnalytics captureAnalytics) {
        new LoadingDialog(provider).showObservable().subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).flatMap(StoragePermissionFunc.create(provider)).filter(PermissionGrantedFilter.create()).flatMap(LoadImageFunc.create(this, captureAnalytics)).flatMap(SaveImageFunc.create(this, postJob)).compose(provider.bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).doOnNext(TrackImageSavedAction.create(this, postJob)).first().subscribe(SavedToLibraryAction.create(provider), SaveErrorAction.create(provider));
    }

    /**
     * Upload pipeline: decodes imageUri on io, hands the bitmap, job and capture id to the queue
     * step, and on the main thread finishes the activity for the first emitted job.
     */
    private void submitPost(com.trello.rxlifecycle.components.support.RxAppCompatActivity provider, PostJob postJob, CaptureAnalytics captureAnalytics, ErrorCallback errorCallback) {
        String uuid = captureAnalytics.id.toString();
        new LoadingDialog(provider).showObservable().subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).flatMap(LoadPostImageFunc.create(this, captureAnalytics)).flatMap(EnqueuePostFunc.create(this, postJob, uuid)).observeOn(AndroidSchedulers.mainThread()).compose(provider.bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY)).first().subscribe(PostEnqueuedAction.create(this, provider, captureAnalytics), PostErrorAction.create(errorCallback));
        // This runs as soon as the chain is subscribed, not after the upload finishes: a user with
        // 0 posts and a basic-mode selection is bumped to 1 locally and the current user is
        // refreshed.
        int posts_count = this.userManager.getCurrentUser().getPosts_count();
        if (posts_count == 0 && captureAnalytics.selection.isBasicMode()) {
            this.userManager.getCurrentUser().setPosts_count(posts_count + 1);
            this.userManager.refreshCurrentUser();
        }
    }

    // Steps of the save and submit pipelines, invoked by the callback classes of this package.
    static Observable requestStoragePermission(com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider, LoadingDialog loadingDialog) {
        // Asks for WRITE_EXTERNAL_STORAGE at runtime through RxPermissions, which emits the grant
        // result as a Boolean.
        return new com.tbruyelle.rxpermissions.RxPermissions(composeProvider).request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Returns the grant flag unchanged so it can serve as a filter predicate that lets only
     * granted results through.
     */
    static Boolean isPermissionGranted(Boolean granted) {
        return granted;
    }

    /**
     * Decodes the captured image from imageUri's file path, so imageUri must be set when this step
     * runs.
     */
    static Observable loadImage(CaptureMetadata metadata, CaptureAnalytics captureAnalytics, Boolean granted) {
        return metadata.imageStore.decodeBitmap(captureAnalytics.imageUri.getPath());
    }

    static Observable saveImage(CaptureMetadata metadata, PostJob postJob, Bitmap bitmap) {
        return metadata.imageStore.applyJobWatermark(postJob, bitmap);
    }

    static void trackImageSaved(CaptureMetadata metadata, PostJob postJob, File file) {
        metadata.analytics.track(101, postJob);
    }

    static void onSavedToLibrary(com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider, File file) {
        Toast.makeText(composeProvider, R.string.saved_to_library, Toast.LENGTH_SHORT).show();
        composeProvider.setResult(Activity.RESULT_OK);
        composeProvider.finish();
    }

    static void onSaveError(com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider, Throwable error) {
        Toast.makeText(composeProvider, R.string.photo_save_error_message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same decode as loadImage, but with the decode itself subscribed on the io scheduler.
     */
    static Observable loadImageInBackground(CaptureMetadata metadata, CaptureAnalytics captureAnalytics, LoadingDialog loadingDialog) {
        return metadata.imageStore.decodeBitmap(captureAnalytics.imageUri.getPath()).subscribeOn(Schedulers.io());
    }

    /**
     * Queues the job with the decoded bitmap, passed as both image arguments, together with the
     * capture id string.
     */
    static Observable enqueuePost(CaptureMetadata metadata, PostJob postJob, String uuid, Bitmap bitmap) {
        return metadata.postJobQueue.submit(postJob, bitmap, bitmap, uuid);
    }

    /**
     * Uses the Post held by the job the queue emitted to build the activity result.
     */
    static void onPostEnqueued(CaptureMetadata metadata, com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider, CaptureAnalytics captureAnalytics, PostJob postJob) {
        metadata.finishWithResult(composeProvider, postJob.getPost(), captureAnalytics);
    }

    static void onPostError(ErrorCallback errorCallback, Throwable error) {
        ThrowableReporter.reportNonFatal(error);
        errorCallback.onError();
    }

    /**
     * Copies every capture choice onto a new PostJob and Post. Clip lists are first copied into
     * the upload directory, so the job refers to copies outside the cache directory that
     * CaptureAnalytics' cleanup deletes from. The creation time is the current instant as ISO-8601
     * text.
     */
    private PostJob createPostJob(Context context, CaptureAnalytics captureAnalytics) {
        PostJob postJob = new PostJob();
        Post post = new Post();
        postJob.setPost(post);
        postJob.setCreatedAsAnonymous(this.userManager.isGuest2());
        postJob.setPreferredSoundPosition(captureAnalytics.preferredSoundPosition);
        postJob.setVideoPaths(copyToUploadDir(context, captureAnalytics.videoPaths));
        postJob.setTopVideoPaths(copyToUploadDir(context, captureAnalytics.topVideoPaths));
        postJob.setTopVideoConfiguration(this.gson, captureAnalytics.topFilters, captureAnalytics.topAdjustments);
        postJob.setTopHasSound(captureAnalytics.isTopHasSound());
        postJob.setBottomVideoPaths(copyToUploadDir(context, captureAnalytics.bottomVideoPaths));
        postJob.setBottomVideoConfiguration(this.gson, captureAnalytics.bottomFilters, captureAnalytics.bottomAdjustments);
        postJob.setBottomHasSound(captureAnalytics.isBottomHasSound());
        post.setUsername(this.userManager.getCurrentUser().getUsername());
        post.setCreated_at(org.threeten.bp.Instant.now().toString());
        postJob.setHiddenUserMention(captureAnalytics.hiddenUserMention);
        post.setCaption(captureAnalytics.caption);
        // City and country from the geocoded address are used only when a location is also
        // present.
        if (captureAnalytics.location != null) {
            post.setLatitude(captureAnalytics.location.getLatitude());
            post.setLongitude(captureAnalytics.location.getLongitude());
            if (captureAnalytics.address != null) {
                post.setCity(captureAnalytics.address.getLocality());
                post.setCountry(captureAnalytics.address.getCountryName());
            }
        }
        // A venue with a location overrides the address fields: address locality A with venue city
        // B leaves the post with city B. A venue without a location adds nothing, not even its id
        // or name.
        if (!(captureAnalytics.venue == null || captureAnalytics.venue.location == null)) {
            post.setFoursquare_venue_id(captureAnalytics.venue.id);
            post.setVenue_name(captureAnalytics.venue.name);
            post.setAddress(captureAnalytics.venue.location.address);
            post.setCity(captureAnalytics.venue.location.city);
            post.setCountry(captureAnalytics.venue.location.country);
            post.setCountry_code(captureAnalytics.venue.location.cc);
            post.setPostal_code(captureAnalytics.venue.location.postalCode);
        }
        postJob.setFacebook(captureAnalytics.facebook);
        postJob.setTwitter(captureAnalytics.twitter);
        // Tumblr is passed as the blog name when enabled and as null otherwise, so null means no
        // Tumblr share.
        postJob.setTumblr(captureAnalytics.tumblr ? captureAnalytics.tumblrBlogName : null);
        postJob.setShareInPublicFeed(captureAnalytics.shareInPublicFeed);
        postJob.saveLocally(captureAnalytics.saveLocally);
        post.setNsfw(captureAnalytics.nsfw);
        applyGroup(post, captureAnalytics.selection);
        return postJob;
    }

    /**
     * Copies each existing file into the UPLOAD external files directory, or into internal files
     * when that directory is null, keeping only the file name. Missing files are skipped, so a
     * list with one present and one missing path yields one path, and two sources with the same
     * name in different folders end on one copy listed twice. Null input gives null; a copy
     * failure is rethrown unchecked and ends in submit's catch.
     */
    private List<String> copyToUploadDir(Context context, List<String> paths) {
        if (paths == null) {
            return null;
        }
        ArrayList copiedPaths = new ArrayList();
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            if (file.exists()) {
                File externalFilesDir = context.getExternalFilesDir("UPLOAD");
                if (externalFilesDir == null) {
                    externalFilesDir = context.getFilesDir();
                }
                File copy = new File(externalFilesDir, file.getName());
                try {
                    com.yalantis.ucrop.util.FileUtils.copyFile(file.getAbsolutePath(), copy.getAbsolutePath());
                    copiedPaths.add(copy.getAbsolutePath());
                } catch (IOException e) {
                    throw Exceptions.propagate(e);
                }
            }
        }
        return copiedPaths;
    }

    /**
     * Maps the audience onto the post: group mode stores the group and its id; mode 2 gives group
     * id 0; mode 1 gives -1 with followers_only set; any other mode, 3 included, gives -1.
     */
    private void applyGroup(Post post, CaptureSelection selection) {
        if (selection.isGroupMode()) {
            post.setGroup_id(selection.getGroup().getId());
            post.setGroup(selection.getGroup());
        } else if (selection.getMode() == 2) {
            post.setGroup_id(0L);
        } else if (selection.getMode() == 1) {
            post.setGroup_id(-1L);
            post.setFollowers_only(true);
        } else {
            post.setGroup_id(-1L);
        }
    }

    /**
     * Returns RESULT_OK with GROUP_ID always and GROUP only when the post has one. When Instagram
     * sharing is on, its share extras are added to the same intent and the caption is copied to
     * the clipboard with a toast. The transition is set before finish.
     */
    private void finishWithResult(com.trello.rxlifecycle.components.support.RxAppCompatActivity provider, Post post, CaptureAnalytics captureAnalytics) {
        Intent intent = new Intent();
        if (captureAnalytics.instagram) {
            InstagramShare.putShareExtras(intent, post, captureAnalytics.instagramShareUrl);
            this.clipboardManager.setPrimaryClip(ClipData.newPlainText("instagram", post.getCaption()));
            Toast.makeText(provider, R.string.instagram_sharing_caption_define_invite_message, Toast.LENGTH_LONG).show();
        }
        intent.putExtra("GROUP_ID", post.getGroup_id());
        if (post.getGroup() != null) {
            intent.putExtra("GROUP", post.getGroup());
        }
        provider.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate_y);
        provider.setResult(Activity.RESULT_OK, intent);
        provider.finish();
    }
}
