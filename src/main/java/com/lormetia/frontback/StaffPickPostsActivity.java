/*
 * Staff-picks feed on BasePostsActivity: the first page, older pages and refresh all go to the
 * user-feed endpoints, with the fixed string "0" as their first argument.
 */
package com.lormetia.frontback;

import android.os.Bundle;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.bus.PostEvent;
import com.squareup.otto.Subscribe;

public class StaffPickPostsActivity extends BasePostsActivity {
	@Override
	protected void loadPosts() {
		// A null mBeforeId fetches the first page; otherwise posts older than that cursor are
		// fetched.
		if (mBeforeId != null)
			mFrontbackService.userfeedOlderPosts("0", CurrentUser.getToken(this),
					mBeforeId, mRetrofitFeedListener);
		else
			mFrontbackService.userfeed("0",CurrentUser.getToken(this),
					mRetrofitFeedListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mFeedType = "staff_picks";
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void refresh() {
		mFrontbackService.userfeed("0",CurrentUser.getToken(this),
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
