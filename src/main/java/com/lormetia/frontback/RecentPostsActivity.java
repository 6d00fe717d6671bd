/*
 * Explore feed on BasePostsActivity, labelled "recent": this class supplies the first-page,
 * older-page and refresh requests, and the base class's listeners handle the results.
 */
package com.lormetia.frontback;

import android.os.Bundle;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.bus.PostEvent;
import com.squareup.otto.Subscribe;

public class RecentPostsActivity extends BasePostsActivity {
	@Override
	protected void loadPosts() {
		if (mBeforeId != null)
			mFrontbackService.exploreOlderPosts(CurrentUser.getToken(this),
					mBeforeId, mRetrofitFeedListener);
		else
			mFrontbackService.explore(CurrentUser.getToken(this),
					mRetrofitFeedListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already set when the base class's
		// onCreate runs.
		mFeedType = "recent";
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void refresh() {
		mFrontbackService.explore(CurrentUser.getToken(this),
				mRetrofitRefreshFeedListener);
	}

	@Override
    public void onResume() {
        super.onResume();
    }
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
	@Subscribe
	@Override
    public void onPostEvent(PostEvent event) {
	    super.onPostEvent(event);
    }
}
