/*
 * Shows the results of one search mode in a RecyclerView and sends result taps to the host
 * activity or to other screens. newInstance stores the arguments, and onCreate reads them back and
 * then injects the presenter from the component chosen by componentPosition. onViewCreated builds
 * the adapter and subscribes to the presenter's query subject until the view is destroyed. Each
 * emitted filter value goes through matchesFilter, and when it is accepted refreshResults redraws
 * the adapter from the presenter's current results and query. The host activity must implement
 * Callback, or attaching throws.
 */
package com.lormetia.frontback.search.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.SearchResult;
import com.lormetia.frontback.common.fragments.BaseFragment;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.groups.GroupDetailsActivity;
import com.lormetia.frontback.search.SearchActivity;
import com.lormetia.frontback.search.SearchType;
import com.lormetia.frontback.search.adapters.SearchDividerDecoration;
import com.lormetia.frontback.search.adapters.SearchGridLayoutManager;
import com.lormetia.frontback.search.adapters.SearchResultAdapter;
import com.lormetia.frontback.search.presenter.SearchPresenter;

import java.util.List;

public class SearchFragment extends BaseFragment implements SearchResultAdapter.SearchResultListener {

    @BindView(R.id.rv_search) RecyclerView recyclerView;

    SearchPresenter presenter;
    Callback callback;
    private SearchResultAdapter adapter;

    /**
     * 0 accepts every filter value; 1 to 4 each accept filter 0 and their own number only.
     */
    int searchMode;
    /**
     * Passed to Injector.getThreadComponent in onCreate to pick the component that injects this
     * fragment.
     */
    long componentPosition;
    /**
     * One-shot bypass flag, set on each view creation and cleared by the first matchesFilter call
     * that sees it.
     */
    private boolean ignoreFilter;

    /**
     * Values go into the arguments bundle so that onCreate can read them back after the fragment
     * is recreated.
     */
    public static SearchFragment newInstance(int withPage, long componentPosition) {
        Bundle arguments = new Bundle();
        arguments.putInt("SEARCH_MODE", withPage);
        arguments.putLong("SEARCH_COMPONENT_POSITION", componentPosition);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchMode = getArguments().getInt("SEARCH_MODE");
        componentPosition = getArguments().getLong("SEARCH_COMPONENT_POSITION");
        // Must follow the reads above because it needs componentPosition; presenter stays null
        // until this line has run.
        Injector.getThreadComponent(componentPosition).inject(this);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time rather than on the first tap if the host cannot receive openResult
        // and openQuery.
        if (activity instanceof Callback) {
            callback = (Callback) activity;
        } else {
            throw new RuntimeException("The activity does not implement Callback ");
        }
    }

    /**
     * Pulls this mode's list from the presenter and hands it to the adapter with the query. If the
     * list is empty while the presenter is still loading, the loading row is hidden; in every
     * other case it is shown.
     */
    void refreshResults() {
        List<SearchResult> currentResults = presenter.getResults(searchMode);
        // Any non-empty query marks the adapter as filtered, and an empty or null query clears
        // that mark.
        adapter.setEmptyFiltered(!TextUtils.isEmpty(presenter.getQuery()));
        if (currentResults.size() == 0 && presenter.getLoading()) {
            adapter.hideLoading();
        } else {
            adapter.setShowLoading(true);
        }
        adapter.setResults(currentResults, presenter.getQuery());
    }

    // The first emission always passes; mode 0 accepts every filter.
    boolean matchesFilter(int currentFilter) {
        // The flag is reset before returning, so only one call after each onViewCreated skips the
        // switch below.
        if (ignoreFilter) {
            ignoreFilter = false;
            return true;
        }

        boolean result = false;
        // Example: with searchMode 2, filters 0 and 2 return true and filters 1, 3 and 4 return
        // false; any value outside 0 to 4 throws IllegalStateException.
        switch (currentFilter) {
            case 0:
                result = true;
                break;
            case 1:
                if (searchMode == 0 || searchMode == 1) {
                    result = true;
                }
                break;
            case 2:
                if (searchMode == 0 || searchMode == 2) {
                    result = true;
                }
                break;
            case 3:
                if (searchMode == 0 || searchMode == 3) {
                    result = true;
                }
                break;
            case 4:
                if (searchMode == 0 || searchMode == 4) {
                    result = true;
                }
                break;
            default:
                throw new IllegalStateException();
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_search_results, container, false);
        // Fills recyclerView, which onViewCreated relies on being non-null.
        ButterKnife.bind(this, result);
        return result;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Re-armed for each new view so that the first emission fills the fresh adapter whatever
        // filter value it carries.
        ignoreFilter = true;
        // A new adapter is built for each view. The click listener wrapper sends adapter items to
        // the presenter's loadMore, and this fragment receives result taps.
        adapter = new SearchResultAdapter(SearchResultClickListener.create(this), searchMode, this);
        // The subscription ends at DESTROY_VIEW, which matches the adapter's lifetime, and each
        // accepted value calls refreshResults.
        presenter.getQuerySubject()
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY_VIEW))
                .filter(SearchModeFilter.create(this))
                .subscribe(SearchRefreshAction.create(this));

        // The layout manager and divider both take the adapter; the sticky-header decoration is
        // added before the adapter is attached.
        recyclerView.setLayoutManager(new SearchGridLayoutManager(getContext(), adapter));
        recyclerView.addItemDecoration(new SearchDividerDecoration(getContext(), R
                .drawable.list_divider_item, adapter));
        com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration headersDecor = new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);
        recyclerView.setAdapter(adapter);
        // If the presenter is already idle when the view is created, the loading row is hidden at
        // once.
        if (!presenter.getLoading()) {
            adapter.hideLoading();
        }
    }

    /**
     * Implemented by the host activity. openQuery receives the primary text of ALL-type rows, and
     * openResult receives every other row.
     */
    public interface Callback {
        void openResult(SearchResult result);

        void openQuery(String query);
    }

    /**
     * ALL rows only open a query. Every other row first goes to the callback, and then POSTS opens
     * the search feed at an offset, a negative id switches the SearchActivity tab, and HASH_TAGS,
     * USERS and GROUPS open their own screens by id. A row matching none of these reaches only the
     * callback.
     */
    @Override public void onResultClick(int position, SearchResult result) {
        if (result.getSearchType() == SearchType.ALL) {
            callback.openQuery(result.getPrimaryText());
        } else {
            callback.openResult(result);
            if (result.getSearchType() == SearchType.POSTS) {
                FeedParam param = new FeedParam.FeedParamBuilder()
                        .type(FeedType.SEARCH)
                        .data(presenter.getQuery())
                        .title(presenter.getQuery())
                        .build();
                // The offset comes from presenter.computeOffset for the tapped position within
                // this mode.
                FeedActivity.startAtOffset(getActivity(), param, false, presenter.computeOffset(position,
                        searchMode));
            } else if (result.getId() < 0) {
                ((SearchActivity) getActivity()).selectTab(result.getSearchType());
            } else if (result.getSearchType() == SearchType.HASH_TAGS) {
                FeedParam param = new FeedParam.FeedParamBuilder()
                        .type(FeedType.HASH_TAG)
                        .identifier(result.getId())
                        .title(result.getPrimaryText())
                        .build();
                FeedActivity.start(getContext(), param);
            } else if (result.getSearchType() == SearchType.USERS) {
                FeedActivity.startUserFeed(getContext(), result.getId(), result
                        .getPrimaryText());
            } else if (result.getSearchType() == SearchType.GROUPS) {
                startActivity(GroupDetailsActivity.newIntent(getContext(), result.getId()));
            }
        }
    }
}
