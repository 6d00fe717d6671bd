/*
 * Shows a fixed, two-row list of feed suggestions: the staff picks feed at position 0 and the
 * world feed at position 1. Each row's holder is built from the same layout and receives the
 * adapter's listener and one shared view pool. Binding builds a fresh FeedParam for the chosen
 * feed on every call, pairing it with a title string and an icon.
 */
package com.lormetia.frontback.search.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.R;
import com.lormetia.frontback.search.adapters.vh.FeedSuggestionViewHolder;

public class FeedSuggestionAdapter extends RecyclerView.Adapter {

    public interface FeedSuggestionListener extends FeedSuggestionViewHolder.OnSuggestionActionListener {
    }

    /**
     * A single pool instance is created per adapter, and every holder this adapter creates
     * receives that same instance.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    private final FeedSuggestionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns holders from
        // createSuggestionViewHolder, which are FeedSuggestionViewHolder instances.
        bindSuggestion((FeedSuggestionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSuggestionViewHolder(parent, viewType);
    }

    public FeedSuggestionAdapter(FeedSuggestionListener listener) {
        this.listener = listener;
    }

    public FeedSuggestionViewHolder createSuggestionViewHolder(ViewGroup parent, int viewType) {
        View inflated  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_suggestion, parent, false);
        return new FeedSuggestionViewHolder(inflated, listener, viewPool);
    }

    public void bindSuggestion(FeedSuggestionViewHolder holder, int position) {
        // Any position other than 0 falls to the world row; with a count of 2 that branch is
        // reached only for position 1.
        if (position == 0) {
            bindStaffPicks(holder);
        } else {
            bindWorld(holder);
        }
    }

    private void bindWorld(FeedSuggestionViewHolder holder) {
        // Both rows pass the identifier -1L and differ only in feed type, title and icon.
        holder.bindSuggestion(new FeedSuggestionViewHolder.Suggestion(new FeedParam.FeedParamBuilder()
                .type(FeedType.WORLD)
                .identifier(-1L)
                .build(), R.string.world, R.drawable.ic_world));
    }

    private void bindStaffPicks(FeedSuggestionViewHolder holder) {
        holder.bindSuggestion(new FeedSuggestionViewHolder.Suggestion(new FeedParam.FeedParamBuilder()
                .type(FeedType.STAFF_PICKS)
                .identifier(-1L)
                .build(), R.string.feed_staff_picks_title, R.drawable.ic_staff_picks));
    }

    @Override
    public int getItemCount() {
        // The count is fixed at two so that it matches the two branches in bindSuggestion.
        return 2;
    }
}
