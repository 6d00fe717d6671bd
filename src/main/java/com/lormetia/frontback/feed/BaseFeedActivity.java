/*
 * Switches a feed screen between a normal and an immersive display mode. setDisplayMode stores the
 * mode, fades the toolbar, sets system UI flags on the decor view, adjusts the requested
 * orientation and then calls the subclass's onDisplayModeChanged. onCreate captures the decor view
 * and onPostCreate makes the first setDisplayMode call, so subclasses get an initial visible-mode
 * callback after their own onCreate has run.
 */
package com.lormetia.frontback.feed;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.Surface;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.TransparentToolbarActivity;
import com.lormetia.frontback.common.inject.Injector;

public abstract class BaseFeedActivity extends TransparentToolbarActivity{

	/**
	 * Called at the end of every setDisplayMode call with the stored mode, including the first
	 * call from onPostCreate.
	 */
	public abstract void onDisplayModeChanged(int displayMode);

	public static final int DISPLAY_MODE_SYSTEM_UI_VISIBLE = 1;
	public static final int DISPLAY_MODE_SYSTEM_UI_HIDDEN = 0;

	/**
	 * Starts visible; toggleDisplayMode treats every value other than the hidden one as visible.
	 */
	private int displayMode = DISPLAY_MODE_SYSTEM_UI_VISIBLE;
	/**
	 * The last toolbar fade, kept so that a new fade can cancel it.
	 */
	private ViewPropertyAnimatorCompat viewAnimator;
	/**
	 * Set in onCreate and used by the system UI helpers, so setDisplayMode must not run before
	 * onCreate.
	 */
	private View decorView;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		decorView = getWindow().getDecorView();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(
					android.support.v4.content.ContextCompat.getColor(this, R.color.black_50_opacity));
		}

	}

	@Override
	public void onPostCreate(Bundle savedInstanceState){
		super.onPostCreate(savedInstanceState);
		setDisplayMode(DISPLAY_MODE_SYSTEM_UI_VISIBLE);
	}

	public void setDisplayMode(int mode){
		displayMode = mode;
		switch(displayMode){
			case DISPLAY_MODE_SYSTEM_UI_VISIBLE:
				showSystemUi();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				break;
			case DISPLAY_MODE_SYSTEM_UI_HIDDEN:
				// Portrait is locked only when the display is at its natural rotation. At any
				// other rotation the UI is hidden without a lock, and the visible mode releases
				// the lock with UNSPECIFIED.
				if(Injector.getAppComponent().getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				hideSystemUi();
				break;
		}
		onDisplayModeChanged(displayMode);
	}

	public void toggleDisplayMode(){
		if(displayMode == DISPLAY_MODE_SYSTEM_UI_HIDDEN){
			setDisplayMode(DISPLAY_MODE_SYSTEM_UI_VISIBLE);
		}else{
			setDisplayMode(DISPLAY_MODE_SYSTEM_UI_HIDDEN);
		}
	}

	private void hideSystemUi(){
		animateActionBar(false);
		// KitKat and later get the full immersive flags. Jelly Bean up to KitKat only dims the
		// bars. Older versions keep their system UI and only the toolbar fades.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
					View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	private void showSystemUi(){
		animateActionBar(true);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){

			// The layout flags stay set in both modes, so content keeps its full-screen layout
			// when the bars come back.
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
	}

	protected void animateActionBar(final boolean show){
		if(getToolbar() == null){
			return;
		}

		// Cancels a fade that is still running before the action bar is shown below, so the new
		// fade starts from the toolbar's current alpha.
		if(viewAnimator != null){
			viewAnimator.cancel();
			getToolbar().clearAnimation();
		}
		if(show){
			getSupportActionBar().show();
		}

		// Fades the toolbar to 1 or 0. Only a fade-out hides the action bar, and only once it
		// ends.
		viewAnimator =
				android.support.v4.view.ViewCompat.animate(getToolbar()).alpha(show ? 1.0f : 0.0f).setListener(new ViewPropertyAnimatorListenerAdapter(){
					@Override
					public void onAnimationEnd(View view){
						// Hide the action bar once it has faded out
						android.support.v7.app.ActionBar actionBar = BaseFeedActivity.this.getSupportActionBar();
						if(!show && actionBar != null){
							actionBar.hide();
						}
					}
				});
	}

	/**
	 * Told the feed's span count whenever it changes, so a page can switch between its collapsed
	 * and expanded state.
	 */
	public interface ActivityListener{
		void setSpanCount(int spanCount);
	}

	public interface OnModeChangeListener{
		public void onModeChanged(int mode);
	}


}
