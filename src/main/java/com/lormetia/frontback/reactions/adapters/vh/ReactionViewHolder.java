/*
 * Displays one reaction in a list row: the author's avatar and name, a relative date, an optional
 * image, a formatted caption and a delivery-state indicator. Styling is chosen by whether the
 * reaction is selected or belongs to the current user. Clicks and long clicks on the child views
 * are passed to an ActionListener together with the reaction last given to setReaction. Views are
 * bound by ButterKnife in the constructor, before any listener is attached to them.
 */
package com.lormetia.frontback.reactions.adapters.vh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.CaptionFormatter;
import com.lormetia.frontback.common.DateUtils;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.common.utils.TextViewStyler;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class ReactionViewHolder extends SubscriptionViewHolder implements View.OnClickListener, View.OnLongClickListener {

  @BindView(R.id.item_reaction_avatar_iv)
  SimpleDraweeView avatarImageView;
  @BindView(R.id.item_reaction_caption_tv)
  TextView captionTextView;
  @BindView(R.id.item_reaction_iv)
  SimpleDraweeView imageView;
  @BindView(R.id.item_reaction_post_date_tv)
  TextView postDateTextView;
  @BindView(R.id.item_reaction_username_tv)
  TextView usernameTextView;
  @BindView(R.id.item_reaction_content)
  LinearLayout contentLayout;
  @BindView(R.id.iv_failed)
  TextView failedView;

  private final ActionListener listener;
  private final CurrentUserManager userChecker;
  private Reaction reaction;

  @Override public void bindItem(Object object) {
    ReactionViewHolder.this.setReaction((Reaction) object);
  }

  public ReactionViewHolder(View itemView, CurrentUserManager userChecker, ActionListener listener) {
    super(itemView);
    // This must run before the listeners are set, because the @BindView fields stay null until it
    // does.
    ButterKnife.bind(this, itemView);

    itemView.setOnLongClickListener(this);
    avatarImageView.setOnClickListener(this);
    avatarImageView.setOnLongClickListener(this);
    usernameTextView.setOnClickListener(this);
    usernameTextView.setOnLongClickListener(this);
    imageView.setOnClickListener(this);
    imageView.setOnLongClickListener(this);

    // Only the image, failure indicator, avatar and username take plain clicks; these are exactly
    // the views onClick handles.
    failedView.setOnClickListener(this);
    captionTextView.setOnLongClickListener(this);

    this.userChecker = userChecker;
    this.listener = listener;

    Drawable placeholder = AppCompatResources.getDrawable(
        itemView.getContext(), R.drawable.ic_avatar_placeholder
    );
    avatarImageView.getHierarchy().setPlaceholderImage(placeholder, ScalingUtils.ScaleType.FIT_CENTER);
    // The same placeholder is shown while the avatar loads and when loading fails.
    avatarImageView.getHierarchy().setFailureImage(placeholder, ScalingUtils.ScaleType.FIT_CENTER);
  }

  public void setReaction(Reaction reaction) {
    // With null, only the stored reaction is replaced and every view keeps its previous contents,
    // so later clicks pass null to the listener.
    this.reaction = reaction;
    if (reaction != null) {
      // user
      usernameTextView.setText(reaction.getUsername());
      ImageRequest.fromUri(reaction.getOriginal_avatar_url())
          .into(avatarImageView);

      // date
      postDateTextView.setText(
          DateUtils.formatRelativeTime(postDateTextView.getContext(), reaction.getCreatedAtDate())
      );

      // image
      String url = reaction.getUrl();
      if (!TextUtils.isEmpty(url)) {
        ImageRequest.fromUri(url)
            .into(imageView);
        imageView.setVisibility(View.VISIBLE);
      } else {
        imageView.setVisibility(View.GONE);
      }
      // The transition name and tag are set even when the URL is empty and the image view is
      // hidden.
      ViewCompat.setTransitionName(imageView, url);
      imageView.setTag(reaction.getUrl());

      Context context = postDateTextView.getContext();

      // caption
      Spannable caption = new CaptionFormatter(context)
          .format(reaction);
      // An empty caption hides the caption view without clearing its old text.
      if (TextUtils.isEmpty(caption)) {
        captionTextView.setVisibility(View.GONE);
      } else {
        captionTextView.setText(caption);
        // The link movement method makes spans in the formatted caption clickable.
        captionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        TextViewStyler.applyStyle(captionTextView);
        captionTextView.setVisibility(View.VISIBLE);
      }

      // The light outlined style is used only when the reaction is neither selected nor by the
      // current user; otherwise a filled style with white text is used.
      if (!reaction.isSelected() && !userChecker.isCurrentUserId(reaction.getUser_id())) {
        contentLayout.setBackgroundResource(R.drawable.reaction_outterline_background);
        usernameTextView.setTextColor(ContextCompat.getColorStateList(context, R.color.text_black_pink_selector));
        captionTextView.setTextColor(ContextCompat.getColor(context, R.color.fb_xxdark_gray));
        postDateTextView.setTextColor(ContextCompat.getColor(context, R.color.fb_dark_gray));
      } else {
        // When the reaction is both selected and the user's own, the selected background takes
        // precedence.
        contentLayout.setBackgroundResource(reaction.isSelected() ? R.drawable.reaction_selected_filled_background : R.drawable.reaction_dark_filled_background);
        int colorWhite = ContextCompat.getColor(context, R.color.white);
        usernameTextView.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_white_text));
        captionTextView.setTextColor(colorWhite);
        postDateTextView.setTextColor(colorWhite);
      }

      // Statuses 1 and 3 show the not-delivered icon with its label, status 2 shows only the
      // sending icon, and any other status hides the indicator.
      switch (reaction.getSendStatus()) {
        case 1:
        case 3:
          TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(failedView, null, null, AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_not_delivered), null);
          failedView.setVisibility(View.VISIBLE);
          failedView.setText(R.string.not_delivered);
          break;
        case 2:
          TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(failedView, null, null, AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_sending), null);
          failedView.setVisibility(View.VISIBLE);
          failedView.setText(null);
          break;
        default:
          failedView.setVisibility(View.GONE);
          failedView.setText(null);
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (v == imageView) {
      listener.onImageClick(v, reaction);
    } else if (v == failedView){
      listener.onRetryClick(v, reaction);
    } else if (v == avatarImageView) {
      listener.onAvatarClick(v, reaction);
    } else if (v == usernameTextView) {
      listener.onUsernameClick(v, reaction);
    } else {
      // Any view that reaches here without a branch above, such as a newly registered click
      // target, throws at click time.
      throw new RuntimeException(v + " doesn't have an action in onClick");
    }
  }

  @Override
  public boolean onLongClick(View v) {
    listener.onItemLongClick(v, reaction);
    // Returning true consumes the long press, so no click follows it.
    return true;
  }

  public interface ActionListener {

    void onImageClick(View view, Reaction reaction);
    void onRetryClick(View view, Reaction reaction);
    void onItemLongClick(View view, Reaction reaction);
    void onAvatarClick(View view, Reaction reaction);
    void onUsernameClick(View view, Reaction reaction);

  }
}
