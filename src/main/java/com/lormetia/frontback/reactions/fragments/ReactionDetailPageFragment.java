/*
 * Shows one reaction as a page of a slideshow, using the fragment arguments to carry the reaction
 * and its position. Once the view is bound, a ReactionPresenter is built from that reaction and
 * fills the page through the ReactionView setters below: avatar, caption, username, subtitle and a
 * privacy icon. Taps on the username or the avatar are passed to the presenter to open the
 * author's profile.
 */
package com.lormetia.frontback.reactions.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.common.fragments.SlideshowFragment;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.common.utils.TextViewStyler;
import com.lormetia.frontback.reactions.ReactionPresenter;
import com.lormetia.frontback.reactions.ReactionView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ReactionDetailPageFragment extends SlideshowFragment implements ReactionView {

  @BindView(R.id.reaction_avatar_iv)
  SimpleDraweeView avatar;
  @BindView(R.id.tv_caption)
  TextView caption;
  @BindView(R.id.tv_username)
  TextView username;
  @BindView(R.id.tv_time)
  TextView createdTimeAgo;

  ReactionPresenter presenter;

  /**
   * The reaction is stored under "EXTRA_REACTION", the key read back in onViewCreated. The
   * slideshow position arguments are written by the SlideshowFragment helper, so both keys must
   * stay in step with their readers.
   */
  public static android.support.v4.app.Fragment newInstance(Reaction reaction, int startingPosition,
      int absoluteStartingPosition) {
    ReactionDetailPageFragment fragment = new ReactionDetailPageFragment();
    Bundle args = new Bundle();
    args.putParcelable("EXTRA_REACTION", reaction);
    SlideshowFragment.putPositionArgs(args, startingPosition, absoluteStartingPosition);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View rootView =
        inflater.inflate(R.layout.item_reaction_details, container, false);
    // Binding here fills the annotated view fields before onViewCreated runs. The presenter is
    // only handed this view after that, so its setter calls find bound views.
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The reaction comes from the arguments rather than a field, so it survives the fragment being
    // recreated from its saved arguments.
    final Reaction reaction = getArguments().getParcelable("EXTRA_REACTION");
    // The presenter keeps this view and the reaction and answers later profile taps. It is
    // replaced whenever the view is created again.
    presenter = new ReactionPresenter(this, reaction);
    username.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        presenter.openUserProfile();
      }
    });
    avatar.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        presenter.openUserProfile();
      }
    });
  }

  @Override public void setAvatar(String url) {
    ImageRequest.fromUri(url).placeholder(R.drawable.ic_avatar_placeholder).into(avatar);
  }

  @Override public void setCaption(Spannable caption) {
    this.caption.setText(caption);
    // Without LinkMovementMethod, clickable spans in the caption would be drawn but would not
    // react to taps.
    this.caption.setMovementMethod(LinkMovementMethod.getInstance());
    TextViewStyler.applyStyle(this.caption);
  }

  @Override public void setCaptionVisible(boolean captionVisible) {
    caption.setVisibility(captionVisible ? View.VISIBLE : View.GONE);
  }

  @Override public void setUsername(String name) {
    username.setText(name);
  }

  @Override public void setSubtitle(String subtitle) {
    createdTimeAgo.setText(subtitle);
  }

  @Override public void setPrivate(boolean isPrivate) {
    // The icon is loaded and tinted on every call, even when it is not shown. SRC_ATOP paints its
    // opaque pixels white.
    Drawable drawable = android.support.v7.content.res.AppCompatResources.getDrawable(getActivity(), R.drawable.ic_private);
    drawable.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
    // The icon sits to the left of the time text when the reaction is private; passing null clears
    // it, so calling again with false removes an earlier icon.
    createdTimeAgo.setCompoundDrawablesWithIntrinsicBounds(isPrivate ? drawable : null, null, null,
        null);
  }
}
