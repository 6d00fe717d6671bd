/*
 * Shows a venue's name and a category line that may include its post count, and passes the venue
 * to the click listener on tap. bindItem is the untyped entry point from SubscriptionViewHolder
 * and casts its argument to Venue.
 */
package com.lormetia.frontback.capture.vh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.social.model.Venue;

public class PlaceViewHolder extends SubscriptionViewHolder implements View.OnClickListener {

  @BindView(R.id.tv_name) TextView name;
  @BindView(R.id.tv_category) TextView category;

  private final OnPlaceClickListener listener;
  private Venue place;

  public PlaceViewHolder(View view, OnPlaceClickListener listener) {
    super(view);
    view.setOnClickListener(PlaceViewHolder.this);
    this.listener = listener;
    ButterKnife.bind(this, view);
  }

  public void bindPlace(Venue item) {
    this.place = item;

    Context context = category.getContext();

    name.setText(item.name);

    // A venue without stats counts as having 0 posts.
    int nbPosts = 0;
    if (item.stats != null) {
      nbPosts = item.stats.postsCount;
    }
    String rawCategory = "";
    // Only the first category is shown.
    if (item.categories != null && item.categories.size() > 0) {
      rawCategory = item.categories.get(0).name;
    }
    // No category gives empty text; zero posts gives the plain category; otherwise the plural
    // string is chosen by the count, with count and category as arguments, e.g. 3 posts and
    // "Cafe".
    if (TextUtils.isEmpty(rawCategory)) {
      category.setText("");
    } else if (nbPosts == 0) {
      category.setText(rawCategory);
    } else {
      String formattedCategory = context.getResources()
          .getQuantityString(R.plurals.venue_description_with_nb_frontbacks, nbPosts, nbPosts, rawCategory);
      category.setText(formattedCategory);
    }
    // Visibility follows the final text, so each branch above ends up hidden or shown.
    category.setVisibility(TextUtils.isEmpty(category.getText()) ? View.GONE : View.VISIBLE);
  }

  @Override public void bindItem(Object entry) {
    bindPlace((Venue) entry);
  }

  @Override
  public void onClick(View view) {
    // Called without a null check, so the listener must not be null; place is null before
    // bindPlace.
    listener.onPlaceClick(place);
  }

  public interface OnPlaceClickListener {

    void onPlaceClick(Venue place);
  }

}
