/*
 * Display surface that ReactionPresenter fills. getContext supplies the Context the presenter
 * needs for caption formatting, relative time text and starting the user feed.
 */
package com.lormetia.frontback.reactions;

import android.content.Context;
import android.text.Spannable;

public interface ReactionView {
  void setCaption(Spannable caption);

  void setThumbnail(String url, String thumbUrl);

  void setCaptionVisible(boolean visible);

  void setUsername(String username);

  void setPrivate(boolean aPrivate);

  void setAvatar(String avatar_url);

  void setSubtitle(String formatRelativeTime);

  Context getContext();
}
