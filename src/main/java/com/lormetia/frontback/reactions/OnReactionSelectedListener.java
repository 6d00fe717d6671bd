/*
 * ItemConsumer for PaginatedAdapter that casts each consumed item to Reaction and opens the
 * activity's reaction menu for it through showReactionMenu. An item of any other type throws
 * ClassCastException.
 */
package com.lormetia.frontback.reactions;

import com.lormetia.frontback.common.adapters.PaginatedAdapter.ItemConsumer;
import com.lormetia.frontback.common.database.entities.Reaction;

final class OnReactionSelectedListener implements ItemConsumer {
    private final ReactionsActivity activity;

    private OnReactionSelectedListener(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static ItemConsumer create(ReactionsActivity activity) {
        return new OnReactionSelectedListener(activity);
    }

    @Override
    public void accept(Object o) {
        activity.showReactionMenu((Reaction) o);
    }
}
