/*
 * A fullscreen slideshow page that loads one image into a SimpleDraweeView, lets the user drag it
 * away, and coordinates the shared-element transition with the host activity. Callers write the
 * page position and the starting position into the arguments with putPositionArgs, and onCreate
 * reads them back. Only the page whose position equals the starting one resumes the postponed
 * enter transition, after its first draw. The photo's transition name is its URL, which
 * getTransitionName exposes to the host.
 */
package com.lormetia.frontback.common.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.drag.DragHelper;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

public class SlideshowFragment extends BaseFragment implements DragHelper.DragListener, TransitionNameProvider {

    private static final String IMAGE_POSITION = "ARG_IMAGE_POSITION";
    private static final String STARTING_IMAGE_POSITION = "ARG_STARTING_IMAGE_POSITION";
    /**
     * Bound by SlideshowFragment_ViewBinding; the drag helper and loadImage use it, so both must
     * run after the view is bound.
     */
    @BindView(R.id.iv_photo)    SimpleDraweeView photo;
    private int startingPosition;
    private int imagePosition;

    /**
     * Both values must be in the bundle before the fragment starts, since onCreate reads them
     * back to decide which page drives the transition.
     */
    public static void putPositionArgs(Bundle bundle, int imagePosition, int startingPosition) {
        bundle.putInt(IMAGE_POSITION, imagePosition);
        bundle.putInt(STARTING_IMAGE_POSITION, startingPosition);
    }

    // Reads the image positions from the arguments.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startingPosition = getArguments().getInt(STARTING_IMAGE_POSITION);
        imagePosition = getArguments().getInt(IMAGE_POSITION);
    }

    // Attaches the drag handling to the photo once the view exists.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment itself is the listener, so a finished drag comes back through onDismiss.
        new DragHelper(view.getContext(), photo, this).attachTo(view);
    }

    public void setThumbnail(String url, String thumbnail) {
        loadImage(url, thumbnail, true);
    }

    /**
     * When a thumbnail is given it is requested first and then replaced by url, e.g.
     * setThumbnail(full, small) shows small first; naming the transition after url ties the shared
     * element to this image.
     */
    public void loadImage(String url, String thumbnail, boolean withProgress) {
        ImageRequest.fromUri(thumbnail != null ? thumbnail : url).setUri(url).setProgressiveRendering(withProgress).placeholder(R.drawable.ic_avatar_placeholder).into(photo);
        ViewCompat.setTransitionName(photo, url);
        awaitLayoutForTransition();
    }

    public void awaitLayoutForTransition() {
        // Only the starting page resumes the postponed transition. The listener removes itself so
        // that it fires once, and returning true lets the first frame draw.
        if (imagePosition == startingPosition) {
            photo.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            photo.getViewTreeObserver().removeOnPreDrawListener(this);
                            android.support.v4.app.ActivityCompat.startPostponedEnterTransition(getActivity());
                            return true;
                        }
                    });
        }
    }

    @Override
    public void onDismiss() {
        // The drag may finish after the fragment is detached, and getActivity is null then.
        if (getActivity() != null && isAdded()) {
            android.support.v4.app.ActivityCompat.finishAfterTransition(getActivity());
        }
    }
    /**
     * Returns photo only while part of it is visible on screen according to getLocalVisibleRect,
     * and null otherwise.
     */
    public ImageView getVisiblePhoto() {
        if (SlideshowFragment.isViewVisible(getActivity().getWindow().getDecorView(), photo)) {
            return photo;
        } else {
            return null;
        }
    }

    private static boolean isViewVisible(View parent, View view) {
        Rect rect = new Rect();
        parent.getHitRect(rect);
        return view.getLocalVisibleRect(rect);
    }

    @Override
    public String getTransitionName() {
        return ViewCompat.getTransitionName(photo);
    }
}
