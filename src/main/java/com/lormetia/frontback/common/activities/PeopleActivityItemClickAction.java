/*
 * PaginatedAdapter.ItemConsumer that casts each clicked item to User and calls the captured
 * PeopleActivity's onItemClicked; an item of any other type throws ClassCastException.
 */
package com.lormetia.frontback.common.activities;

import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.database.entities.User;

final class PeopleActivityItemClickAction implements PaginatedAdapter.ItemConsumer {
  private final PeopleActivity activity;

  private PeopleActivityItemClickAction(PeopleActivity activity) {
    this.activity = activity;
  }

  public static PaginatedAdapter.ItemConsumer forActivity(PeopleActivity activity) {
    return new PeopleActivityItemClickAction(activity);
  }

  @Override
  public void accept(Object item) {
    activity.onItemClicked((User) item);
  }
}
