/*
 * Click listener bound to one DualViewLayout; each click passes that layout and the clicked View
 * on to DualViewLayout.access$2500 and keeps no state.
 */
package com.lormetia.frontback.capture.views;

import android.view.View;

final class FourthActionClickListener implements View.OnClickListener {

    private final DualViewLayout layout;

    private FourthActionClickListener(DualViewLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(DualViewLayout layout) {
        return new FourthActionClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        DualViewLayout.access$2500(layout, v);
    }
}
