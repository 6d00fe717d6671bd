/*
 * Feed screen that never offers the grid layout and is opened with a shared-element scene
 * transition. startTranslucent gives the source view a transition name, builds scene transition
 * options from that view and hands them to startWithTransition. It uses the mutable
 * transitionName, which holds the same value as TRANSITION_NAME, so reassigning it changes the
 * name used. onCreate only delegates.
 */
package com.lormetia.frontback.feed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lormetia.frontback.API.FeedParam;

public class TranslucentFeedActivity extends FeedActivity{
	public static String transitionName = "translucent_transition_name";
	public static final String TRANSITION_NAME = "translucent_transition_name";

	public static void startTranslucent(Activity activity, FeedParam feedParam, View viewToHide){
		android.support.v4.view.ViewCompat.setTransitionName(viewToHide, TranslucentFeedActivity.transitionName);
		android.support.v4.app.ActivityOptionsCompat translucentActivity = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity, viewToHide, TranslucentFeedActivity.transitionName);
		TranslucentFeedActivity.startWithTransition(activity, feedParam, translucentActivity);
	}

	@Override
	protected boolean isGridSupported(){
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
}
