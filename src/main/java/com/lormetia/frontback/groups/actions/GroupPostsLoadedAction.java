/*
 * Applies each post cursor the query emits to the presenter's list. A cursor with rows goes to the
 * adapter and the list is shown; a cursor with no rows hides the list.
 */
package com.lormetia.frontback.groups.actions;

import android.database.Cursor;
import android.view.View;

import rx.functions.Action1;

final class GroupPostsLoadedAction implements Action1 {
  private final GroupPostsPresenter posts;

  private GroupPostsLoadedAction(GroupPostsPresenter posts) {
    this.posts = posts;
  }

  public static Action1 create(GroupPostsPresenter posts) {
    return new GroupPostsLoadedAction(posts);
  }

  @Override
  public void call(Object obj) {
    Cursor cursor = (Cursor) obj;
    if(cursor.getCount() > 0) {
      posts.adapter.swapCursor(cursor);
      posts.recyclerView.setVisibility(View.VISIBLE);
    } else {
      posts.recyclerView.setVisibility(View.INVISIBLE);
      // Closed here because this cursor never reaches the adapter, so nothing else would release
      // it.
      cursor.close();
    }
  }
}
