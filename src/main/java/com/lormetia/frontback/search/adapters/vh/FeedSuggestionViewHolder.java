/*
 * Shows one suggested search as a header, with an icon and a title, above a horizontal two-row
 * grid of posts for that search's query. Each bind and each attach to the window runs refresh.
 * Refresh drops the earlier subscriptions, reloads the adapter and wires two streams. In the
 * first, each post pushed into the post subject becomes a feed request built from the query, and
 * an empty result hides the loading indicator. In the second, a debounced local feed cursor
 * replaces the adapter's data. Taps on the header or on a post go to the listener along with the
 * suggestion's query.
 */
package com.lormetia.frontback.search.adapters.vh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.RxFormBindings;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.search.adapters.SearchSpacingItemDecoration;
import com.lormetia.frontback.search.adapters.SuggestionSearchAdapter;
import com.lormetia.frontback.search.adapters.SuggestionSearchGridLayoutManager;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class FeedSuggestionViewHolder extends SubscriptionViewHolder implements View.OnClickListener, SuggestionSearchAdapter.SuggestionSearchListener {

    @BindView(R.id.rv_suggestions) RecyclerView recyclerView;
    @BindView(R.id.iv_logo) ImageView logo;
    @BindView(R.id.tv_title) TextView title;
    @BindView(R.id.suggestion_header) View suggestionHeader;

    /**
     * Filled by the injector in the constructor, not by the caller.
     */
    FeedManager feedManager;
    com.pushtorefresh.storio.sqlite.StorIOSQLite storIOSQLite;

    /**
     * Carries the posts whose following page should be requested. The consumer given to the
     * adapter pushes into it, and refresh seeds it with an empty FeedPost.
     */
    private final PublishSubject<FeedPost> postSubject;
    private final OnSuggestionActionListener listener;
    /**
     * Package-visible so that EmptyResultsAction can call hideLoading on it.
     */
    final SuggestionSearchAdapter adapter;
    /**
     * Stays null until the first bind, and refresh does nothing while it is null. The click
     * handlers read its query directly, so they assume a suggestion is already bound.
     */
    Suggestion suggestion;

    public FeedSuggestionViewHolder(View view, OnSuggestionActionListener listener, RecyclerView.RecycledViewPool recycledViewPool) {
        super(view);
        this.listener = listener;
        ButterKnife.bind(this, view);
        // Injection must come before the adapter is built below, because storIOSQLite is passed to
        // it, and before any refresh reads feedManager.
        Injector.getUserComponent().inject(this);
        postSubject = PublishSubject.create();
        suggestionHeader.setOnClickListener(this);

        Context context = view.getContext();

        // The pool is handed in by the caller, so several suggestion rows can reuse post tile
        // views.
        recyclerView.setRecycledViewPool(recycledViewPool);

        int spacing = context.getResources().getDimensionPixelSize(R.dimen.grid_separator);
        recyclerView.addItemDecoration(new SearchSpacingItemDecoration(context, spacing));

        adapter = new SuggestionSearchAdapter(PostSubjectConsumer.create(postSubject), this, storIOSQLite);
        recyclerView.setAdapter(adapter);

        // Lays the tiles out in two rows that scroll horizontally, and lets RecyclerView prefetch
        // five items when this nested list is about to come into view.
        SuggestionSearchGridLayoutManager layoutManager = new SuggestionSearchGridLayoutManager(context, adapter,
            2, RecyclerView.HORIZONTAL, false);
        layoutManager.setInitialPrefetchItemCount(5);
        recyclerView.setLayoutManager(layoutManager);

        // Gives every suggestion row half the screen height that ScreenUtils reports, so a 1920 px
        // tall screen gives rows 960 px tall. The cast assumes the item view already carries
        // RecyclerView layout params.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenSize(true).getHeight() / 2;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void bindItem(Object item) {
        bindSuggestion((Suggestion) item);
    }

    public void bindSuggestion(Suggestion suggestion) {
        // Stored before refresh, because refresh and FetchPostsFunc both read this field.
        this.suggestion = suggestion;
        refresh();

        title.setText(suggestion.title);

        // The tint and the image are set only when the drawable resolves; otherwise the logo keeps
        // whatever image it showed before.
        Drawable drawable = AppCompatResources.getDrawable(itemView.getContext(), suggestion.iconRes);
        if (drawable != null) {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(itemView.getContext(), R.color.fb_xdark_gray));
            logo.setImageDrawable(drawable);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        super.onViewAttachedToWindow(v);
        refresh();
    }

    private void refresh() {
        if (suggestion != null) {
            // Dropping the previous subscriptions stops a recycled holder from feeding this
            // adapter with results for the query it showed before.
            getSubscriptions().clear();
            adapter.reload();

            // flatMap starts one request per post pushed into the subject. Results are observed on
            // the main thread because EmptyResultsAction touches the adapter. A request error goes
            // to the empty error handler below, which also ends this stream.
            getSubscriptions().add(
                    postSubject
                            .flatMap(FetchPostsFunc.create(this))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(EmptyResultsAction.create(this), new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A failed page fetch leaves the grid with the posts it already shows.
                                }
                            })
            );

            // Sent only after the subscription above exists, because a PublishSubject does not
            // replay values to later subscribers. This empty post asks for the first page.
            postSubject.onNext(new FeedPost());

            // The cursor stream for the query is debounced so that a burst of updates within 200
            // ms reaches the adapter only once. CursorAdapterAction then sets each remaining
            // cursor as the adapter's data.
            getSubscriptions().add(
                    feedManager.getFeedCursorRefresh(suggestion.query, false, true)
                            .compose(RxFormBindings.debounceCursors(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(CursorAdapterAction.create(adapter))
            );
        }
    }

    @Override
    public void onClick(View v) {
        // Reports this row's position in the outer list. During layout changes RecyclerView can
        // report NO_POSITION here.
        listener.onHeaderClick(suggestion.query, getAdapterPosition());
    }

    @Override
    public void onPostClick(FeedPost post, int position) {
        // Forwards the tile's position inside this grid, not the row's own position. The post
        // itself is not passed on.
        listener.onItemClick(suggestion.query, position);
    }

    /**
     * Describes one suggestion: the query, a string resource id used as the title and a drawable
     * resource id used as the icon.
     */
    public static class Suggestion {

        FeedParam query;
        int title;
        int iconRes;

        public Suggestion(FeedParam query, int title, int iconRes) {
            this.query = query;
            this.title = title;
            this.iconRes = iconRes;
        }

    }

    public interface OnSuggestionActionListener {
        void onItemClick(FeedParam query, int position);
        void onHeaderClick(FeedParam query, int position);
    }

}
