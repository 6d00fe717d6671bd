/*
 * Subscription-aware holder whose bindItem casts each item to SearchResult before passing it on,
 * so an item of another type fails with ClassCastException.
 */
package com.lormetia.frontback.common.adapters.vh;

import android.view.View;

import com.lormetia.frontback.common.database.entities.SearchResult;

public class SearchResultViewHolder2 extends SubscriptionViewHolder {

  @Override public void bindItem(Object o) {
    showSearchResult((SearchResult) o);
  }

  public SearchResultViewHolder2(View itemView) {
    super(itemView);
  }

  public void showSearchResult(SearchResult searchResult) {

  }
}
