/*
 * Click listener bound to one DualViewLayout; each click passes that layout and the clicked View
 * to DualViewLayout.access$2400 and keeps no state.
 */
package com.lormetia.frontback.capture.views;

import android.view.View;

final class ThirdActionClickListener implements View.OnClickListener {

    private final DualViewLayout layout;

    private ThirdActionClickListener(DualViewLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(DualViewLayout layout) {
        return new ThirdActionClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        DualViewLayout.access$2400(layout, v);
    }
}
