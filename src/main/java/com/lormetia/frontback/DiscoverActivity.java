/*
 * Shows the discover screen inside the shared navigation drawer layout. It adds a camera action
 * that opens the camera screen and is hidden while the drawer is open. The base drawer activity
 * drives the menu callbacks and asks this class for its content layout, drawer description, icon
 * and what to do when a side menu entry is picked.
 */
package com.lormetia.frontback;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lormetia.frontback.fragments.DiscoverFragment;
import com.lormetia.frontback.navigation.AbstractNavDrawerActivity;
import com.lormetia.frontback.navigation.NavDrawerActivityConfiguration;

public class DiscoverActivity extends AbstractNavDrawerActivity {

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.explore_new, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Returning true keeps the menu shown after item visibility has been set for the drawer
        // state.
        showOrHideActionBarItems(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.camera_action) {

            final Intent i = new Intent(getApplicationContext(), CameraActivity.class);
            startActivity(i);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hides those ActionBar items which shouldn't be shown when the drawer is open.
     */
    public void showOrHideActionBarItems(final Menu menu) {

        final int[] actionItems = {
            R.id.camera_action
        };
        final boolean drawerOpen = isNavigationDrawerOpen();
        // Each listed id must exist in the inflated menu, since the result of findItem is used
        // directly.
        for (final int iItem : actionItems) {
            final MenuItem mi = menu.findItem(iItem);
            mi.setVisible(!drawerOpen);
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // The fragment is added only on a fresh start; when the activity is recreated with saved
        // state, the fragment manager restores the existing one, so adding it again would stack a
        // second copy.
        if (bundle == null) {
            final DiscoverFragment discoverFragment = DiscoverFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.content, discoverFragment).commit();
        }
    }

    @Override
    protected NavDrawerActivityConfiguration getNavDrawerConfiguration() {
        final NavDrawerActivityConfiguration navDrawerConfiguration = getBaseNavDrawerConfiguration();
        navDrawerConfiguration.setContentLayout(R.layout.activity_discover);
        navDrawerConfiguration.setDrawerCloseDesc(R.string.title_activity_discover);
        return navDrawerConfiguration;
    }

    @Override
    protected void onNavItemSelected(final int id) {
        startSideMenuActivity(id, 102);
    }

    @Override
    protected int getDrawerIcon() {
        return R.drawable.ic_navigation_drawer_black;
    }
}
