/*
 * Shows a list of Parcelable items full screen in a ViewPager, one page per item, and keeps the
 * shared-element return transition pointed at the photo of the page shown when the user leaves.
 * createIntent packs the items and a starting index. onCreate reads them, builds the pager and
 * tracks the selected page in currentPosition, which survives recreation through the saved state.
 * finishAfterTransition sets the finishing flag and returns both positions as the result, and only
 * once that flag is set does the shared element callback remap the transition. While open, the
 * activity also relays avatar source choices to the fragment of the current page.
 */
package com.lormetia.frontback.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.SlideshowPagerAdapter;
import com.lormetia.frontback.settings.avatar.AvatarSourceDialog.AvatarSourceListener;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FullScreenImagePagerActivity<T extends Parcelable> extends TranslucentToolbarActivity
        implements AvatarSourceListener {

    /**
     * Intent and saved-state keys; EXTRA_STARTING_POSITION and EXTRA_CURRENT_POSITION are also the
     * keys of the result intent set in finishAfterTransition.
     */
    private static final String EXTRA_ITEMS = "EXTRA_ITEMS";
    private static final String EXTRA_STARTING_POSITION = "EXTRA_STARTING_POSITION";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";

    /**
     * Index the pager opened at, read from the intent on every create; compared with
     * currentPosition to decide whether the return transition must be remapped.
     */
    private int startingPosition;
    private int currentPosition;
    /**
     * Set only in finishAfterTransition; the shared element callback does nothing until it is
     * true, so the enter transition keeps its default mapping.
     */
    private boolean finishing;

    @BindView(R.id.vp_image_details) ViewPager viewPager;

    private SlideshowPagerAdapter<T> adapter;

    /**
     * Copies the given list into an ArrayList before storing it as an extra; selectedPosition
     * becomes both the first page shown and the starting position reported back in the result.
     */
    public static Intent createIntent(Context context, int selectedPosition, List<? extends Parcelable> data) {
        Intent intent = new Intent(context, FullScreenImagePagerActivity.class);
        intent.putExtra(EXTRA_STARTING_POSITION, selectedPosition);
        intent.putExtra(EXTRA_ITEMS, new ArrayList<>(data));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.common.activities.FullScreenImagePagerActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        // Holds the enter transition until startPostponedEnterTransition is called for this
        // activity.
        android.support.v4.app.ActivityCompat.postponeEnterTransition(this);

        // Shared element callback, only active when finishing
        setEnterSharedElementCallback(sharedElementCallback);

        // Create our adapter and pager
        ArrayList<T> data = getIntent().getParcelableArrayListExtra(EXTRA_ITEMS);
        startingPosition = getIntent().getIntExtra(EXTRA_STARTING_POSITION, 0);
        // A fresh launch starts from the intent position; after recreation the saved page index is
        // used instead, and getInt gives 0 if the key is absent.
        if (savedInstanceState == null) {
            currentPosition = startingPosition;
        } else {
            currentPosition = savedInstanceState.getInt(EXTRA_CURRENT_POSITION);
        }
        adapter = new SlideshowPagerAdapter<>(getSupportFragmentManager(), data);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startingPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step with swipes, so the saved state and the result
                // carry the page last shown.
                currentPosition = position;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_CURRENT_POSITION, currentPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Read again here because this runs after onCreate; a missing key again gives 0.
        currentPosition = savedInstanceState.getInt(EXTRA_CURRENT_POSITION);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void finishAfterTransition() {
        // The flag must be set before super.finishAfterTransition, which starts the return
        // transition that consults the shared element callback.
        finishing = true;
        Intent data = new Intent();
        data.putExtra(EXTRA_STARTING_POSITION, startingPosition);
        data.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
        setResult(RESULT_OK, data);
        super.finishAfterTransition();
    }

    /**
     * Maps the shared element to the image of the current page when finishing
     */
    private final SharedElementCallback sharedElementCallback = new SharedElementCallback() {

        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            // Example: opened at page 2 and swiped to page 4, the mapping is replaced by page 4's
            // photo under its own transition name; still on page 2 with a mapping present, the
            // existing mapping is kept.
            if (finishing) {

                // Locate the image of the current page.
                ImageView selectedViewHolder = adapter.getCurrentFragment().getVisiblePhoto();
                if (selectedViewHolder == null) {
                    // No image, clear everything.
                    names.clear();
                    sharedElements.clear();
                } else if (startingPosition != currentPosition || sharedElements.isEmpty()) {
                    // Remap when the pager moved away from the starting position
                    // or when nothing is mapped yet.

                    // Clear all views.
                    names.clear();
                    sharedElements.clear();

                    // Map its transitionName to the view.
                    final String realTransitionName = ViewCompat.getTransitionName(selectedViewHolder);
                    // The name list and the map must agree, so the transition name read from the
                    // photo is used both as the list entry and as the map key.
                    names.add(realTransitionName);
                    sharedElements.put(realTransitionName, selectedViewHolder);
                }
            }
        }
    };

    public AvatarSourceListener getCurrentCallback() {
        // Looks up the cached fragment at the pager's current item and casts it; the cast throws
        // if that fragment is not an AvatarSourceListener, and a null lookup passes through as
        // null.
        return (AvatarSourceListener) adapter.getCachedFragment(viewPager.getCurrentItem());
    }

    @Override
    public void onAvatarUrlSelected(String avatarUrl) {
        // Each of the three listener methods forwards to the current page's fragment and drops the
        // call when no fragment is available.
        AvatarSourceListener callback = getCurrentCallback();
        if (callback != null) {
            callback.onAvatarUrlSelected(avatarUrl);
        }
    }

    @Override
    public void onCameraSelected() {
        AvatarSourceListener callback = getCurrentCallback();
        if (callback != null) {
            callback.onCameraSelected();
        }
    }

    @Override
    public void onLibrarySelected() {
        AvatarSourceListener callback = getCurrentCallback();
        if (callback != null) {
            callback.onLibrarySelected();
        }
    }

    @Override
    protected void onResume() {
        // Records the resume time for the Firebase Performance app start trace before the super
        // call; onCreate and onStart do the same for their own steps.
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.common.activities.FullScreenImagePagerActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.common.activities.FullScreenImagePagerActivity");
        super.onStart();
    }
}
