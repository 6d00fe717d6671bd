/*
 * Base holder for feed post items that keeps the shared photo view and the FeedPost currently
 * shown. The adapter calls bindItem, which hands the post to the subclass's bind. Photo loading
 * goes through loadPhoto, which starts a new image request only when the blur mode or main image
 * URL differs from the one recorded on the view. Each subclass supplies its own placeholder
 * through getPlaceholderResId.
 */
package com.lormetia.frontback.feed.adapters.vh;

import android.view.View;

import butterknife.BindView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.hierarchy.NsfwTags;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class AbstractPostViewHolder extends SubscriptionViewHolder<FeedPost> {

    @BindView(R.id.iv_photo)
    public SimpleDraweeView photo;

    /**
     * Assigned by subclasses when they bind and read through getFeedPost; it stays null until the
     * first bind.
     */
    public FeedPost feedPost;

    AbstractPostViewHolder(View view) {
        super(view);
    }

    protected abstract int getPlaceholderResId();

    /**
     * The adapter binds every item holder through bindItem; feed holders fill their views in bind.
     */
    @Override
    public void bindItem(FeedPost item) {
        bind(item);
    }

    public abstract void bind(FeedPost feedPost);

    /**
     * The placeholder comes from the concrete subclass, so grid cells and full pages can show
     * different placeholders.
     */
    void setPhoto(String thumbUrl, String imageUrl, boolean blurred) {
        loadPhoto(photo, thumbUrl, imageUrl, blurred, getPlaceholderResId());
    }

    public static void loadPhoto(SimpleDraweeView simpleDraweeView, String thumbUrl, String imageUrl,
                                 boolean blurred, int placeHolderResId) {

        // The tag remembers what was last loaded so the same image is not requested again
        String tag = (blurred ? "blurred" : "regular") + "~" + imageUrl;
        // The tag is built from imageUrl only, not thumbUrl. For example, "regular~a.jpg" followed
        // by "blurred~a.jpg" reloads the image, but binding "regular~a.jpg" twice skips the
        // request.
        if (!tag.equals(simpleDraweeView.getTag())) {
            // When blurred, the thumbnail is the main URI and the full image is never requested.
            // The thumbnail is always the low-resolution URI, and the blur postprocessor gets the
            // same blurred flag.
            ImageRequest.fromUri(blurred ? thumbUrl : imageUrl)
                    .placeholder(placeHolderResId)
                    .setLowResUri(thumbUrl)
                    .postprocessor(NsfwTags.createBlur(simpleDraweeView.getContext(), blurred))
                    .into(simpleDraweeView);
            // The tag is recorded only after the request has been started, so a view that has
            // never loaded anything always issues its first request.
            simpleDraweeView.setTag(tag);
        }
    }

    /**
     * The same URL is used for both thumbnail and full image, so the caller's choice of URL alone
     * decides what loads and what goes into the tag.
     */
    void setPhotoUrl(String photoUrl, boolean blurred) {
        setPhoto(photoUrl, photoUrl, blurred);
    }

    public FeedPost getFeedPost() {
        return feedPost;
    }
}
