/*
 * Abstract toolbar activity with the transparent-toolbar layout; after ToolbarActivity's
 * onPostCreate runs, it hides the action bar title, skipping this when getSupportActionBar returns
 * null.
 */
package com.lormetia.frontback.common.activities;

import android.os.Bundle;

import com.lormetia.frontback.R;

public abstract class TransparentToolbarActivity extends ToolbarActivity {

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transparent_toolbar;
    }
}
