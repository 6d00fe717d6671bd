/*
 * Section header for a place list, whose title and subtext visibility depend on an int header
 * type.
 */
package com.lormetia.frontback.capture.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;

public class PlaceHeaderViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.item_list_section_header_text) TextView headerText;
  @BindView(R.id.item_list_section_header_subtext) TextView subText;

  public PlaceHeaderViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void bindHeaderType(int type) {
    // Type -1 blanks the title, 0 shows a title only, 1 shows a title plus attribution subtext;
    // any other value leaves the views as they were.
    switch (type) {
      case -1:
        headerText.setText(null);
        subText.setVisibility(View.GONE);
        break;
      case 0:
        headerText.setText(R.string.search_venue_my_locations);
        subText.setVisibility(View.GONE);
        break;
      case 1:
        headerText.setText(R.string.venues_nearby_title);
        subText.setVisibility(View.VISIBLE);
        subText.setText(R.string.search_venue_foursquare_attribution);
        break;
    }
  }
}
