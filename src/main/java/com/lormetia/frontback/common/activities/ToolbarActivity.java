/*
 * Base activity that puts each subclass layout inside a shared toolbar frame. onCreate first sets
 * the frame layout, so a subclass's setContentView call must come after super.onCreate. The
 * overridden setContentView inflates the subclass layout into toolbar_content_layout, binds the
 * views and, when a toolbar was found, installs it as the action bar with the up button.
 */
package com.lormetia.frontback.common.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;

public abstract class ToolbarActivity extends BaseActivity {
    @BindView(R.id.main_toolbar) Toolbar toolbar;
    ViewGroup contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(getLayoutResId());
    }

    protected int getLayoutResId() {
        return R.layout.activity_toolbar;
    }

    protected void setupToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        contentLayout = (ViewGroup) findViewById(R.id.toolbar_content_layout);
        LayoutInflater.from(this).inflate(layoutResId, contentLayout, true);
        // Binding runs after inflation, so views from both the frame and the subclass layout are
        // found.
        ButterKnife.bind(this);
        setupToolbar(toolbar);
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }
}
