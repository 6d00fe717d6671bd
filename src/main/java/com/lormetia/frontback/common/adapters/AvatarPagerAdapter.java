/*
 * Feeds a pager with one or two avatar image pages, built from two ids and two labels. setData
 * always stores the labels, but it notifies the pager only when either id changes. getCount then
 * yields two pages when the second id is non-empty and one page otherwise. getItemPosition returns
 * POSITION_NONE, so each notify makes createItemView run again for every page. createItemView
 * loads each image from its id and, when that id is present, routes clicks through the two
 * listener classes to the abstract click hooks.
 */
package com.lormetia.frontback.common.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class AvatarPagerAdapter extends PagerAdapter {
    private String firstId;
    private String firstLabel;
    private String secondId;
    private String secondLabel;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view returned here is the page's key object, which isViewFromObject matches by
        // identity.
        return createItemView(container, position);
    }

    protected void setData(String firstId, String secondId, String firstLabel, String secondLabel) {
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        // A change to only the labels triggers no notify; the new labels appear the next time
        // createItemView runs.
        if (!TextUtils.equals(this.firstId, firstId) || !TextUtils.equals(this.secondId, secondId)) {
            this.firstId = firstId;
            this.secondId = secondId;
            notifyDataSetChanged();
        }
    }

    public View createItemView(ViewGroup container, int position) {
        // Reuses the container child at the same index, which relies on children being kept in
        // page order.
        SimpleDraweeView draweeView = (SimpleDraweeView) container.getChildAt(position);
        if (draweeView == null) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            draweeView = (SimpleDraweeView) inflater.inflate(R.layout.item_avatar, container, false);
            // Inserting at index position keeps the child order that the getChildAt lookup above
            // depends on.
            container.addView(draweeView, position);
        }

        ImageRequest.Builder imageRequest;
        if (position == 0) {
            imageRequest = ImageRequest.fromUri(this.firstId);
            if (this.hasFirstId()) {
                ViewCompat.setTransitionName(draweeView, this.firstLabel);
                draweeView.setOnClickListener(PrimaryClickListener.create(this));
                draweeView.setTag(this.firstLabel);
            } else {
                draweeView.setOnClickListener(null);
            }
        } else {
            // The second page clears rounding and turns off progressive rendering; the first page
            // keeps the hierarchy's own settings.
            draweeView.getHierarchy().setRoundingParams(null);
            imageRequest = ImageRequest.fromUri(this.secondId).setProgressiveRendering(false);
            if (this.hasSecondId()) {
                ViewCompat.setTransitionName(draweeView, this.secondLabel);
                draweeView.setOnClickListener(SecondaryClickListener.create(this));
                draweeView.setTag(this.secondLabel);
            } else {
                draweeView.setOnClickListener(null);
            }
        }
        // The placeholder comes from the subclass per position, so each page can show its own
        // placeholder while loading.
        imageRequest.placeholder(getPlaceholderRes(position)).into(draweeView);
        return draweeView;
    }

    // Pages are always rebuilt when the data changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Only the image controller is dropped; the view stays in the container, so createItemView can
     * find it again by index.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((SimpleDraweeView) object).setController(null);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        // An empty or null secondId gives 0 + 1 = 1 page, and a non-empty one gives 1 + 1 = 2.
        return (this.hasSecondId() ? 1 : 0) + 1;
    }

    private boolean hasFirstId() {
        return !TextUtils.isEmpty(this.firstId);
    }

    private boolean hasSecondId() {
        return !TextUtils.isEmpty(this.secondId);
    }

    public abstract int getPlaceholderRes(int index);

    protected abstract void onFirstClick(View view);

    protected abstract void onSecondClick(View view);
}
