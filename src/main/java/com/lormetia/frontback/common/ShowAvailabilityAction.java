/*
 * Sets the given view GONE on each availability result without reading the result, so the icon
 * shown while a lookup runs is hidden once the answer arrives.
 */
package com.lormetia.frontback.common;

import android.view.View;

import com.lormetia.frontback.API.AvailabilityResult;

import rx.functions.Action1;

final class ShowAvailabilityAction implements Action1<AvailabilityResult> {
    private final View view;

    private ShowAvailabilityAction(View view) {
        this.view = view;
    }

    public static Action1<AvailabilityResult> create(View view) {
        return new ShowAvailabilityAction(view);
    }

    @Override
    public void call(AvailabilityResult availabilityResult) {
        view.setVisibility(View.GONE);
    }
}
