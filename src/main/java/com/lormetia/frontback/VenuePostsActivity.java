/*
 * Shows a venue's posts through the shared post-pager base. The feed type is set before the base
 * onCreate runs. loadPosts asks for older posts when mBeforeId is set and the first page
 * otherwise. refresh always refetches the first page, using the refresh listener instead of the
 * feed listener.
 */
package com.lormetia.frontback;

import android.os.Bundle;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.bus.PostEvent;
import com.squareup.otto.Subscribe;

/**
 * Display a venue feed
 */
public class VenuePostsActivity extends BasePostsActivity  {

    @Override
    protected void loadPosts() {
        if(mBeforeId != null) {
            mFrontbackService.venueFeedOlderPosts(mEntityId, CurrentUser.getToken(
                    this), mBeforeId, mRetrofitFeedListener);
        }
        else{
            mFrontbackService.venueFeed(mEntityId, CurrentUser.getToken(this),
                    mRetrofitFeedListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base setup sees the venue type.
        mFeedType = "venue";
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void refresh() {
        mFrontbackService.venueFeed(mEntityId, CurrentUser.getToken(this),
                mRetrofitRefreshFeedListener);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Subscribe
    public void onPostEvent(PostEvent event) {
        super.onPostEvent(event);
    }


}
