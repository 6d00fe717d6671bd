/*
 * Rx Func1 that maps each SearchResponse through the static GroupsActivity.mapSearchResult,
 * together with the query captured at creation; it holds no activity reference.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.API.SearchResponse;

import rx.functions.Func1;

final class GroupsQueryMapper implements Func1 {
  private final CharSequence query;

  private GroupsQueryMapper(CharSequence query) {
    this.query = query;
  }

  public static Func1 create(CharSequence query) {
    return new GroupsQueryMapper(query);
  }

  @Override
  public Object call(Object arg) {
    return GroupsActivity.mapSearchResult(query, (SearchResponse) arg);
  }
}
