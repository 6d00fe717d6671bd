/*
 * Forwards checked-state changes from a CompoundButton to the static
 * DetailsGroupPresenter.handleCheckedChange, passing the presenter and Context fixed at
 * construction together with the button and its new state.
 */
package com.lormetia.frontback.groups.presenters;

import android.content.Context;
import android.widget.CompoundButton;

final class GroupCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final DetailsGroupPresenter presenter;
    private final Context context;

    private GroupCheckedChangeListener(DetailsGroupPresenter presenter,
                                       Context context) {

        this.presenter = presenter;
        this.context = context;
    }

    /**
     * Instances come only from create, which returns the interface type so callers never depend on
     * this class.
     */
    public static CompoundButton.OnCheckedChangeListener create(DetailsGroupPresenter presenter,
                                                                Context context) {
        return new GroupCheckedChangeListener(presenter, context);
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DetailsGroupPresenter.handleCheckedChange(presenter, context, buttonView, isChecked);
    }
}
