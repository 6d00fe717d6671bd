/*
 * Forwards each click on the first avatar page to the adapter's onFirstClick, passing the clicked
 * view; AvatarPagerAdapter sets it only when the first id is non-empty.
 */
package com.lormetia.frontback.common.adapters;

import android.view.View;

final class PrimaryClickListener implements View.OnClickListener {
    private final AvatarPagerAdapter adapter;

    private PrimaryClickListener(AvatarPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(AvatarPagerAdapter adapter) {
        return new PrimaryClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        adapter.onFirstClick(v);
    }
}
