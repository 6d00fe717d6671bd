/*
 * Lets a ViewPager page through views built by a subclass, while the pager itself deals only in
 * item objects. Between startUpdate and finishUpdate, instantiateItem and destroyItem only record
 * the positions and objects the pager asks for. finishUpdate then does all the view work in one
 * pass. It removes the views of destroyed objects and keeps them for reuse, binds each new
 * position through getView, and tags every added view with a ViewHolder. isViewFromObject maps
 * views back to objects through that tag.
 */
package com.lormetia.frontback.adapters;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Subclasses supply only getView and getItem; the pager callbacks are final so the buffering
 * protocol below cannot be bypassed.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    /**
     * Set by startUpdate; until the first update it is null and notifyDataSetChanged skips
     * rebinding.
     */
    private ViewGroup mContainer;
    /**
     * Object per position requested in the current update; the parallel key list keeps the order
     * in which positions were requested.
     */
    SparseArray<Object> instantiatedItems = new SparseArray<>();
    ArrayList<Integer> instantiatedItemsKeys = new ArrayList<>();
    /**
     * Objects the pager released in this update, and detached views waiting to be reused in
     * finishUpdate.
     */
    ArrayList<Object> destroyedItems = new ArrayList<>();
    ArrayList<View> recycledViews = new ArrayList<View>();

    //Keeps the object and its position in Holder
    public class ViewHolder {
        Object instantiatedObject;
        int position;
    }

    /**
     * Rebinds every child already in the container in place, passing each view back to getView as
     * its own convertView and refreshing the holder's object before the pager re-checks its items.
     */
    public void notifyDataSetChanged()
    {
        if(mContainer != null)
        {
            for(int i=0;i<mContainer.getChildCount();i++)
            {
                View v = mContainer.getChildAt(i);
                if(v.getTag() instanceof ViewHolder)
                {
                    int position = ((ViewHolder) v.getTag()).position;
                    // The cast on the next line requires getView to return a view that still
                    // carries its ViewHolder tag.
                    View newv = getView(position,v,mContainer);
                    ((ViewHolder) newv.getTag()).instantiatedObject = getItem(position);
                }
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Starts a fresh batch; buffers left from an interrupted update are discarded.
     */
    @Override
    public final void startUpdate(ViewGroup container) {

        mContainer = container;

        instantiatedItems.clear();
        instantiatedItemsKeys.clear();
        destroyedItems.clear();
        recycledViews.clear();
    }

    /**
     * Returns the model object rather than a view; the view is created later in finishUpdate.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        Object object = getItem(position);
        instantiatedItems.put(position, object);
        instantiatedItemsKeys.add(position);
        return object;
    }

    /**
     * Only buffered here; the view is detached in finishUpdate.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {

        destroyedItems.add(object);
    }

    /**
     * Views must be removed before new ones are bound, so that freed views are in recycledViews
     * when getView is called.
     */
    @Override
    public final void finishUpdate(ViewGroup container) {

        for (int i = 0; i < container.getChildCount() && destroyedItems.size() > 0; i++) {
            View v = container.getChildAt(i);
            for (int j = 0; j < destroyedItems.size(); j++) {
                Object object = destroyedItems.get(j);
                if (isViewFromObject(v, object)) {
                    container.removeView(v);
                    recycledViews.add(v);
                    destroyedItems.remove(j);
                    // removeView shifts later children down by one. For children [A,B,C] with B
                    // destroyed, i goes from 1 back to 0, and then to 1 again, which now holds C.
                    // Removing the object from destroyedItems first means each object frees at
                    // most one view.
                    i--;
                    break;
                }
            }
        }

        // Positions are bound in request order, and each takes the oldest recycled view, or null
        // when none remain.
        for (int i = 0; i < instantiatedItems.size(); i++) {
            int position = instantiatedItemsKeys.get(i);
            Object object = instantiatedItems.get(position);

            View v = null;
            if (recycledViews.size() > 0) {
                v = recycledViews.remove(0);
            }

            v = getView(position, v, container);

            // Reused views keep their holder, which is updated in place; fresh views get a new
            // one, so every added view can be matched by isViewFromObject.
            if (v.getTag() != null && v.getTag() instanceof ViewHolder) {
                ((ViewHolder) v.getTag()).instantiatedObject = object;
                ((ViewHolder) v.getTag()).position = position;
            } else {
                ViewHolder holder = new ViewHolder();
                holder.instantiatedObject = object;
                holder.position = position;
                v.setTag(holder);
            }
            container.addView(v);
        }

        // Leftover recycled views were already detached and are simply dropped here.
        instantiatedItems.clear();
        instantiatedItemsKeys.clear();
        destroyedItems.clear();
        recycledViews.clear();
    }

    /**
     * Matches either a view tagged directly with the object or a view whose ViewHolder refers to
     * it, compared by identity, not equals.
     */
    @Override
    public final boolean isViewFromObject(View view, Object o) {

        return (view.getTag() != null && //view has a tag
                (view.getTag() == o || //view.getTag() is the object o
                        (view.getTag() instanceof ViewHolder && //view.getTag() is a holder and the...
                                ((ViewHolder) view.getTag()).instantiatedObject == o))); //...holder.instantiatedObject is the object o
    }

    /**
     * convertView may be a recycled page view or null; the returned view is added to the container
     * as is.
     */
    protected abstract View getView(int position, View convertView, ViewGroup parent);

    protected abstract Object getItem(int position);
}
