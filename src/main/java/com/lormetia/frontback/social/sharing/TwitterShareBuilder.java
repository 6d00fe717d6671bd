package com.lormetia.frontback.social.sharing;

import android.content.Context;

import com.lormetia.frontback.common.CaptionFormatter;
import com.lormetia.frontback.common.database.entities.Mention;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.ImageStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TwitterShareBuilder extends PostShareContent {

    private final Post post;

    TwitterShareBuilder(Context context, ImageStore imageStore, Post post) {
        super(context, imageStore, post);
        this.post = post;
    }

    @Override
    public rx.Subscription share(UriCallback callback) {
        // don't attach any image for Twitter.
        callback.accept(null);
        return rx.subscriptions.Subscriptions.empty();
    }

    @Override
    public String getSubject() {
        // we've no subject when tweeting
        return "";
    }

    @Override
    public String getText() {
        String caption = getCaption();
        String location = getLocationText();
        String hashtag = getHashtag();
        String link = getLinkText();

        String text = caption + location + hashtag + link;

        // Tries shorter texts, each under 140 chars: caption+location+hashtag+link, then drop
        // location, then hashtag, then caption. The link alone is returned even at 140 or more.
        // E.g. a 120-char caption plus a 23-char link is 143, so hashtag+link is tried next.
        if (text.length() < 140) {
            return text;
        }

        text = caption + hashtag + link;

        if (text.length() < 140) {
            return text;
        }

        text = caption + link;

        if (text.length() < 140) {
            return text;
        }

        text = hashtag + link;

        if (text.length() < 140) {
            return text;
        }

        return link;
    }

    /**
     * Convert the user mentions from the post in @twitter_nickname.
     */
    @Override
    protected String getCaption() {
        String caption = super.getCaption();

        List<Mention> userMentions = post.getUserMentions();
        // Sorts the post's mention list in place by start offset. The slicing needs ascending,
        // non-overlapping offsets, or substring throws.
        Collections.sort(userMentions, MentionComparator.getInstance());

        /*
         * We remove the mentioned usernames from the caption because we want to put
         * the Twitter nicknames instead.
         *
         * We'll iterate through each block of characters and append the corresponding twitter nickname.
         */
        List<String> parts = new ArrayList<>();

        int i = 0;
        for (Mention mention : userMentions) {
            // Offsets are passed through clampToCharIndex before they are used as string indices.
            String substring = caption.substring(i, CaptionFormatter.clampToCharIndex(caption, mention.getOffsetstart()));
            parts.add(substring);

            i = CaptionFormatter.clampToCharIndex(caption, mention.getOffsetend());
        }
        // add the latest part of the caption.
        String lastSubstring = caption.substring(i, caption.length());
        // parts always holds one more entry than there are mentions; the final parts.get(i) reads
        // this trailing text.
        parts.add(lastSubstring);

        String result = "";
        i = 0;
        // E.g. caption "@x@y" gives parts "", "", "", and the result is "@tx @ty" when both
        // mentions have Twitter nicknames tx and ty.
        for (Mention mention : userMentions) {
            result += parts.get(i++);

            Mention.Nicknames nicknames = mention.getNicknames();

            // separate adjacent mentions, but never put a space before the first one
            if (i > 1 && parts.get(i - 1).equals("")) {
                result += " ";
            }

            if (nicknames != null && nicknames.twitter != null) {
                result += "@" + nicknames.twitter;
            } else {
                // Without a Twitter nickname, the plain username is used with no "@".
                result += mention.getUsername();
            }
        }

        // add latest part
        result += parts.get(i);

        return result;
    }

    @Override
    public String getMimeType() {
        return "text/plain";
    }
}
