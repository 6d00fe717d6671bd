/*
 * Base holder that owns one CompositeSubscription per row and clears it whenever the item view
 * leaves the window. Rx work added through getSubscriptions therefore stops with the row, and
 * subclasses fill the row in bindItem.
 */
package com.lormetia.frontback.common.adapters.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import rx.subscriptions.CompositeSubscription;

public abstract class SubscriptionViewHolder <T> extends RecyclerView.ViewHolder implements View.OnAttachStateChangeListener {

    private CompositeSubscription subscriptions;

    public SubscriptionViewHolder(View itemView) {
        super(itemView);
        subscriptions = new CompositeSubscription();
        itemView.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Nothing for now
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // clear unsubscribes the current members but keeps the composite usable, so the holder can
        // take new subscriptions after it is reattached.
        subscriptions.clear();
    }

    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    public abstract void bindItem(T item);
}
