/*
 * Shows a group's posts in a horizontal list fed from the local database. loadGroup builds one
 * feed parameter and uses it twice: once for a reactive cursor query that GroupPostsLoadedAction
 * applies to the list, and once for a network feed request whose emissions are discarded. adapter
 * and recyclerView are package-visible so that action can reach them. closeCursor releases
 * whatever cursor the adapter still holds.
 */
package com.lormetia.frontback.groups.actions;

import android.database.Cursor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.resolvers.FeedPostGetResolver;
import com.lormetia.frontback.common.database.schema.FeedPostTable;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.views.DividerItemDecoration;
import com.lormetia.frontback.groups.GroupDetailsActivity;
import com.lormetia.frontback.groups.adapters.PostGroupsAdapter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupPostsPresenter implements PostGroupsAdapter.PostAdapterListener {
  @Inject com.lormetia.frontback.API.interactions.FeedManager api;
  @Inject com.pushtorefresh.storio.sqlite.StorIOSQLite database;
  PostGroupsAdapter adapter;
  RecyclerView recyclerView;
  private GroupDetailsActivity activity;

  public GroupPostsPresenter(GroupDetailsActivity activity, RecyclerView recyclerView) {
    // Injection must come first because the adapter built below reads database.
    Injector.getUserComponent().inject(this);
    this.activity = activity;
    this.recyclerView = recyclerView;
    final LinearLayoutManager layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new PostGroupsAdapter(new FeedPostGetResolver(database), this);
    recyclerView.addItemDecoration(new DividerItemDecoration(activity, R.drawable.list_horizontal_divider_item, false));
    recyclerView.setAdapter(adapter);
  }
  @Override
  public void onPostClick(int position, Post post){
    activity.openPostAt(position);
  }

  public void loadGroup(Group group) {
    FeedParam param = new FeedParam.FeedParamBuilder().type(FeedType.GROUPS).identifier(group.getId()).build();
    // StorIO re-emits this query when the table changes, and the binding ends it on the activity's
    // DESTROY event. Results are observed on the main thread because they touch views.
    database.get().cursor().withQuery(FeedPostTable.selectFeedPosts(param, false)).prepare().asRxObservable().compose(activity.bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(GroupPostsLoadedAction.create(this));
    // Runs on the io scheduler and ignores what it emits; the posts shown come only from the query
    // above.
    api.getFeed(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(GroupPostsErrorAction.getInstance());
  }

  public void closeCursor() {
    final Cursor currentCursor = adapter.getCursor();
    // Skips a null or already closed cursor, so repeated calls do nothing extra.
    if (currentCursor != null && !currentCursor.isClosed()) {
      currentCursor.close();
    }
  }
}
