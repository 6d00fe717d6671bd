/*
 * InstagramShare sends a post's image to Instagram. putShareExtras marks an Intent with the post
 * and its image URL. Later, share(intent) reads them back through ShareData and, only when the
 * flag is set, decodes the image, adds a watermark, saves it as a JPEG in the image cache and
 * starts ACTION_SEND limited to the Instagram package. This work runs on the io scheduler and its
 * result arrives on the main thread. It is bound to the activity's lifecycle, so it stops when the
 * activity goes away. A failure is reported as non-fatal and shown to the user as a toast.
 */
package com.lormetia.frontback.social.sharing;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.FileUtils;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.ThrowableReporter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shares a post's image to Instagram
 */
public class InstagramShare {
    final com.trello.rxlifecycle.components.support.RxAppCompatActivity context;
    final ImageStore imageProcessor;

    public InstagramShare(com.trello.rxlifecycle.components.support.RxAppCompatActivity context, ImageStore mediaProcessor) {
        this.context = context;
        this.imageProcessor = mediaProcessor;
    }

    /**
     * Does nothing when the intent is null, has no extras, or lacks the instagramShare flag.
     */
    public void share(Intent intent) {
        ShareData shareData = new ShareData(intent);
        if (shareData.shareToInstagram) {
            shareImage(shareData);
        }
    }

    private void shareImage(ShareData shareData) {
        timber.log.Timber.i(shareData.toString());
        // The second image of the watermarked pair is the one saved. The file name is fixed, so
        // each share overwrites the file left by the previous one.
        imageProcessor.decodeBitmap(shareData.imageUrl)
                .switchMap(bitmap -> imageProcessor.applyWatermark(shareData.post, bitmap))
                .switchMap(watermarkedBitmaps -> imageProcessor.saveAsJpeg(watermarkedBitmaps.second,
                        FileUtils.getImageCacheFile(context, "instagramshare.jpeg")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(file -> {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(context, file));
                    // Limits the send to the Instagram app so no chooser is shown.
                    shareIntent.setPackage("com.instagram.android");
                    context.startActivity(shareIntent);
                }, throwable -> {
                    ThrowableReporter.reportNonFatal(throwable);
                    Toast.makeText(context, R.string.instagram_sharing_error, Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * The instagramShare, instagramShareUrl and instagramPost keys must match those that ShareData
     * reads, or share() will ignore the intent.
     */
    public static void putShareExtras(Intent intent, Post post, String imageUrl) {
        intent.putExtra("instagramShare", true);
        intent.putExtra("instagramShareUrl", imageUrl);
        intent.putExtra("instagramPost", post);
        intent.putExtra("instagramShareText", post.getCaption());
    }

    static class ShareData {
        boolean shareToInstagram = false;
        String imageUrl;
        Post post;

        ShareData(Intent intent) {
            // A null intent or missing extras leaves shareToInstagram false, with imageUrl and
            // post null.
            Bundle extras = (intent != null) ? intent.getExtras() : null;
            if (extras != null && extras.getBoolean("instagramShare", false)) {
                shareToInstagram = true;
                // A missing URL becomes an empty string rather than null.
                imageUrl = extras.getString("instagramShareUrl", "");
                post = extras.getParcelable("instagramPost");
            }
        }

        @Override
        public String toString() {
            return "[InstagramShare (" + shareToInstagram + ") of Post(" + post + ") with file: " + imageUrl + "]";
        }
    }
}
