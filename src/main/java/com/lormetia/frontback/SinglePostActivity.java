/*
 * Shows one post, identified by mEntityId, through BasePostsActivity. Paging is never used, and a
 * refresh simply repeats the single-post request with the single-post listener.
 */
package com.lormetia.frontback;

import android.os.Bundle;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.bus.PostEvent;
import com.squareup.otto.Subscribe;

public class SinglePostActivity extends BasePostsActivity {
	@Override
	protected void loadPosts() {
		mFrontbackService.singlePost(mEntityId, CurrentUser.getToken(this),
				mRetrofitSinglePostListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracked before super.onCreate, so the event is sent ahead of any base-class setup.
		MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Single post start",null);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void refresh() {
		loadPosts();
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
