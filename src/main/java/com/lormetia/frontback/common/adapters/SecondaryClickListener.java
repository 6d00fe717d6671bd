/*
 * Forwards each click on the second avatar page to the adapter's onSecondClick, passing the
 * clicked view; AvatarPagerAdapter sets it only when the second id is non-empty.
 */
package com.lormetia.frontback.common.adapters;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
    private final AvatarPagerAdapter adapter;

    private SecondaryClickListener(AvatarPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(AvatarPagerAdapter adapter) {
        return new SecondaryClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        adapter.onSecondClick(v);
    }
}
