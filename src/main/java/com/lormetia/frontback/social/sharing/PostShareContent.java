/*
 * PostShareContent builds the subject, text and image for sharing a post. share loads the post's
 * bitmap, adds the watermark, scales the result to the height of the other image in the pair,
 * saves it as a JPEG and hands its content Uri to the callback on the main thread. A failure is
 * only logged, and the callback is then never called. getText joins several pieces, and each piece
 * ends in a space or is empty.
 */
package com.lormetia.frontback.social.sharing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.ImageCache;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.FileUtils;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.URLOpenHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Share content for a post
 */
class PostShareContent implements ShareContent {

    final Post post;
    final Context context;
    final ImageStore imageProcessor;

    PostShareContent(Context context, ImageStore mediaProcessor, Post post) {
        this.context = context;
        this.post = post;
        this.imageProcessor = mediaProcessor;
    }

    @Override
    public String getSubject() {
        return context.getString(R.string.share_post_subject, post.getUsername());
    }

    @Override
    public String getText() {
        // For example, caption "Hi" and location "Paris" give "Hi Paris " + attribution + " " +
        // "\n" + URL + " ". An empty caption or location adds nothing.
        return getCaption() + getLocationText() + getAppAttribution() + getLinkText();
    }

    @Override
    public Subscription share(UriCallback callback) {
        // Changes threads along the way: loading runs on io, the watermark on the main thread,
        // scaling and saving on io, and the callback on the main thread.
        return ImageCache.loadBitmap(context, post.getUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(bitmap -> imageProcessor.applyWatermark(post, bitmap))
                .observeOn(Schedulers.io())
                .switchMap(watermarkedBitmaps -> imageProcessor.scaleToHeightOf(watermarkedBitmaps.first, watermarkedBitmaps.second))
                .switchMap(scaledBitmap -> imageProcessor.saveAsJpeg(scaledBitmap,
                        FileUtils.getImageCacheFile(context, System.currentTimeMillis() + "_frontback.jpeg")))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    Uri fileUri = FileUtils.getFileUri(context, file);
                    callback.accept(fileUri);
                }, throwable -> timber.log.Timber.e("getImageUri: ", throwable));
    }

    @Override
    public String getMimeType() {
        return "image/*";
    }

    protected String getCaption() {
        String caption = post.getCaption();
        // Returns "" for a null or empty caption, so no stray leading space is added.
        return (TextUtils.isEmpty(caption)) ? "" : caption + " ";
    }

    String getLocationText() {
        String location = post.getLocation(context);
        return (TextUtils.isEmpty(location)) ? "" : location + " ";
    }

    String getLinkText() {
        return "\n" + URLOpenHelper.getShareUrl(context, post) + " ";
    }

    /**
     * Not used by getText here; TextShareContent uses it in place of the app attribution.
     */
    String getHashtag() {
        return "#frontback ";
    }

    private String getAppAttribution() {
        return context.getString(R.string.using_frontback_app) + " ";
    }

    /**
     * Receives the content Uri of the saved image, or null from TextShareContent.
     */
    public interface UriCallback {
        void accept(Uri uri);
    }
}
