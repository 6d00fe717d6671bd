/*
 * TextShareContent is a text-only post share. It has no image, an empty subject and the text/plain
 * type, and its text uses the hashtag where PostShareContent puts the app attribution.
 */
package com.lormetia.frontback.social.sharing;

import android.content.Context;

import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.ImageStore;

/**
 * Share content for a post
 */
class TextShareContent extends PostShareContent {

    TextShareContent(Context context, ImageStore mediaProcessor, Post post) {
        super(context, mediaProcessor, post);
    }

    @Override
    public rx.Subscription share(UriCallback callback) {
        // The callback runs at once with null, before this method returns, so there is nothing to
        // cancel.
        callback.accept(null);
        return rx.subscriptions.Subscriptions.empty();
    }

    @Override
    public String getText() {
        return getCaption() + getLocationText() + getHashtag() + getLinkText();
    }

    @Override
    public String getSubject() {
        return "";
    }

    @Override
    public String getMimeType() {
        return "text/plain";
    }
}
