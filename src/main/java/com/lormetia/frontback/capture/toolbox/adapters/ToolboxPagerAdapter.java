/*
 * Supplies the toolbox pager's panes as fragments, picking between two parallel sets of panes by a
 * mode flag and handing the current selected index to each one. The owner calls configure to set
 * the index and mode, and that call asks the pager to refresh. Because getItemPosition reports
 * every existing fragment as gone, the refresh rebuilds each visible pane through getItem with the
 * new values. A given position gives the same kind of pane in both modes. The mode only changes
 * the boolean passed to the factories, and the adjustments pane takes no boolean at all.
 */
package com.lormetia.frontback.capture.toolbox.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.lormetia.frontback.capture.toolbox.fragments.AdjustmentsPaneFragment;
import com.lormetia.frontback.capture.toolbox.fragments.BasePaneFragment;
import com.lormetia.frontback.capture.toolbox.fragments.FiltersPaneFragment;
import com.lormetia.frontback.capture.toolbox.fragments.GridPaneFragment;
import com.lormetia.frontback.capture.toolbox.fragments.OptionsPaneFragment;

public class ToolboxPagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Stays -1 until configure is called, so any pane built before then receives -1 as its index.
     */
    private int selectedIndex = -1;
    /**
     * False by default, so getItem uses createPickerPane until configure turns it on.
     */
    private boolean editMode;

    public ToolboxPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The base adapter calls this when it has no instance for a position. Each call builds a
        // new fragment from the current selectedIndex and mode.
        return editMode ? createEditPane(position) : createPickerPane(position);
    }

    /**
     * Positions 3, 4 and 5 all build a filters pane and differ only in the second argument, passed
     * in the order 0, 2, 1. Any position outside 0 to 5 throws.
     */
    private BasePaneFragment createEditPane(int position) {
        BasePaneFragment pane;
        switch (position) {
            case 0:
                pane = OptionsPaneFragment.newInstance(selectedIndex, true);
                break;
            case 1:
                pane = GridPaneFragment.newInstance(selectedIndex, true);
                break;
            case 2:
                pane = AdjustmentsPaneFragment.newInstance(selectedIndex);
                break;
            case 3:
                pane = FiltersPaneFragment.newInstance(selectedIndex, 0, true);
                break;
            case 4:
                pane = FiltersPaneFragment.newInstance(selectedIndex, 2, true);
                break;
            case 5:
                pane = FiltersPaneFragment.newInstance(selectedIndex, 1, true);
                break;
            default:
                throw new RuntimeException("No preview pane for position " + position);
        }
        return pane;
    }

    /**
     * Matches createEditPane position for position but passes false instead of true. The filters'
     * second argument keeps the same 0, 2, 1 order, so a position shows the same kind of pane in
     * either mode.
     */
    private BasePaneFragment createPickerPane(int position) {
        BasePaneFragment pane;
        switch (position) {
            case 0:
                pane = OptionsPaneFragment.newInstance(selectedIndex, false);
                break;
            case 1:
                pane = GridPaneFragment.newInstance(selectedIndex, false);
                break;
            case 2:
                pane = AdjustmentsPaneFragment.newInstance(selectedIndex);
                break;
            case 3:
                pane = FiltersPaneFragment.newInstance(selectedIndex, 0, false);
                break;
            case 4:
                pane = FiltersPaneFragment.newInstance(selectedIndex, 2, false);
                break;
            case 5:
                pane = FiltersPaneFragment.newInstance(selectedIndex, 1, false);
                break;
            default:
                throw new RuntimeException("No picture pane for position " + position);
        }
        return pane;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes notifyDataSetChanged drop and recreate
        // all current panes instead of reusing them. This is what lets configure push a new index
        // and mode into panes already on screen.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Both modes currently show three panes
        return editMode ? 3 : 3;
    }

    /**
     * Both fields are set before notifyDataSetChanged so that the getItem calls triggered by the
     * refresh read the new values.
     */
    public void configure(int selectedIndex, boolean editMode) {
        this.selectedIndex = selectedIndex;
        this.editMode = editMode;

        notifyDataSetChanged();
    }
}
