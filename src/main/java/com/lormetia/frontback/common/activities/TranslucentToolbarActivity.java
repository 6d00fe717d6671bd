/*
 * Toolbar activity that uses the translucent-toolbar layout and, after creation, hides the action
 * bar title, skipping this when getSupportActionBar returns null.
 */
package com.lormetia.frontback.common.activities;

import android.os.Bundle;

import com.lormetia.frontback.R;

public class TranslucentToolbarActivity extends ToolbarActivity {

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_translucent_toolbar;
    }
}
