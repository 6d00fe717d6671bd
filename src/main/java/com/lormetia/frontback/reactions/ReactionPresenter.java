/*
 * Fills a ReactionView from one Reaction as soon as the presenter is constructed, and opens the
 * author's feed on request. The constructor runs bindView only once, so later changes to the
 * reaction are not shown unless a new presenter is created.
 */
package com.lormetia.frontback.reactions;

import android.text.Spannable;
import android.text.TextUtils;

import com.lormetia.frontback.common.CaptionFormatter;
import com.lormetia.frontback.common.DateUtils;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.feed.FeedActivity;

public class ReactionPresenter {
  private final ReactionView view;
  private final Reaction reaction;

  public ReactionPresenter(ReactionView view, Reaction reaction) {
    this.view = view;
    this.reaction = reaction;

    bindView();
  }

  private void bindView() {
    String url = reaction.getUrl();
    // An empty URL skips the call, so the view keeps whatever thumbnail or avatar it already
    // showed.
    if (!TextUtils.isEmpty(url)) {
      view.setThumbnail(url, reaction.getSmallThumbUrl());
    }

    String original_avatar_url = reaction.getOriginal_avatar_url();
    if (!TextUtils.isEmpty(original_avatar_url)) {
      view.setAvatar(original_avatar_url);
    }

    Spannable spannable = new CaptionFormatter(view.getContext()).format(reaction);

    view.setCaption(spannable);
    // The caption is hidden when the formatter yields empty text.
    view.setCaptionVisible(!TextUtils.isEmpty(spannable));

    // For example, city Paris with country France gives " — Paris, France". A country without a
    // city leaves location null.
    String location = null;

    if (reaction.getCity() != null) {
      location = " — " + reaction.getCity();
      if (reaction.getCountry() != null) {
        location += ", " + reaction.getCountry();
      }
    }

    view.setSubtitle(
        DateUtils.formatRelativeTime(view.getContext(), location, reaction.getCreatedAtDate()));
    view.setUsername(reaction.getUsername());
    view.setPrivate(reaction.isPrivate());
  }

  public void openUserProfile() {
    FeedActivity.startUserFeed(view.getContext(),
        Long.valueOf(reaction.getUser_id()),
        reaction.getUsername());
  }
}
