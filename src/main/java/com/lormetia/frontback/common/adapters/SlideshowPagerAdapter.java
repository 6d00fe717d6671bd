/*
 * Pages a list of Parcelable items as fragments. Reactions become reaction detail pages; groups
 * and compact users become avatar pages, each given its position twice. Any other item type yields
 * a null fragment. The adapter also records the page the pager marks as primary as the current
 * SlideshowFragment.
 */
package com.lormetia.frontback.common.adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.common.fragments.AvatarFragment;
import com.lormetia.frontback.common.fragments.SlideshowFragment;
import com.lormetia.frontback.reactions.fragments.ReactionDetailPageFragment;

import java.util.List;

/**
 * Keeps the fragments built by getItem(int) by position until they are destroyed, so callers can reach a
 * live page.
 */
public class SlideshowPagerAdapter<T extends Parcelable> extends FragmentPagerAdapter {
    /**
     * Indexed by page position; filled in getItem and instantiateItem, and emptied in destroyItem.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private final List<T> items;
    private SlideshowFragment currentFragment;

    public SlideshowPagerAdapter(FragmentManager supportFragmentManager, List<T> items) {
        super(supportFragmentManager);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        T data = items.get(position);
        Fragment fragment = null;
        if (data instanceof Reaction) {
            fragment = ReactionDetailPageFragment.newInstance((Reaction) data, position, position);
        } else if (data instanceof Group) {
            fragment = AvatarFragment.newInstance((Group) data, position, position);
        } else if (data instanceof CompactUser) {
            fragment = AvatarFragment.newInstance((CompactUser) data, position, position);
        }

        // Recorded here as well as in instantiateItem, since both paths can produce the page.
        fragments.put(position, fragment);

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter may reuse a fragment already held by the FragmentManager without
        // calling getItem, so recording it here keeps the cache filled in that case too.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before the base class detaches the fragment, so getCachedFragment
        // returns null for that position from then on.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getCachedFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Follows the list passed to the constructor, which is held by reference, not copied.
        return items.size();
    }

    public SlideshowFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast requires every page fragment to be a SlideshowFragment.
        currentFragment = (SlideshowFragment) object;
    }
}
