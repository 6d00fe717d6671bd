/*
 * RxJava Func2 that combines a UsersResponse and a SearchResponse by passing both, with the
 * captured PeopleActivity, to the static PeopleActivity.getFilteredSearchResponse and emitting its
 * result; the users response comes first.
 */
package com.lormetia.frontback.common.activities;

import com.lormetia.frontback.API.SearchResponse;
import com.lormetia.frontback.API.UsersResponse;

import rx.functions.Func2;

final class PeopleActivityCombineFunc implements Func2 {
  private final PeopleActivity activity;

  private PeopleActivityCombineFunc(PeopleActivity activity) {
    this.activity = activity;
  }

  public static Func2 forActivity(PeopleActivity activity) {
    return new PeopleActivityCombineFunc(activity);
  }

  @Override
  public Object call(Object userResponse, Object searchResponse) {
    return PeopleActivity.getFilteredSearchResponse(activity, (UsersResponse) userResponse, (SearchResponse) searchResponse);
  }
}
