/*
 * Full-screen search screen with five result tabs and a list of recent queries. launch passes the
 * caller's icon position, which onCreate copies into the toolbar and animates with a circular
 * reveal and slide before showSearchUi brings up the search menu; onBackPressed plays the same
 * steps in reverse before finishing. Dependencies come from an injection component keyed by
 * componentPosition, which survives recreation and is shared with the tab fragments. When the
 * search field first gains focus, SearchFocusListener calls showResults, which starts
 * subscribeToQueries: debounced text changes refresh the recent-query suggestions, run searches
 * through searchRepository, and rewrite the tab titles with per-type counts.
 */
package com.lormetia.frontback.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.database.entities.SearchResult;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.IconTintUtils;
import com.lormetia.frontback.common.utils.KeyboardUtils;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.search.adapters.FeedSuggestionAdapter;
import com.lormetia.frontback.search.fragments.SearchFragment;
import com.lormetia.frontback.search.network.SearchRepository;
import com.lormetia.frontback.search.presenter.SearchPresenter;
import com.lormetia.frontback.search.provider.RecentSearchProvider;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.jakewharton.rxbinding.support.v7.widget.RxSearchView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends ToolbarActivity
        implements
        SearchView.OnSuggestionListener,
        FeedSuggestionAdapter.FeedSuggestionListener,
        SearchFragment.Callback {

    /**
     * A SearchRepository used by openResult to confirm a search and by the static search helper.
     */
    @Inject
    SearchRepository searchResultSaver;

    /**
     * A SearchPresenter that runs searches and holds the current query and the per-type counts
     * read by updateTabCounts.
     */
    @Inject
    SearchPresenter searchRepository;

    /**
     * Recent-query cursor adapter: created in onCreate, attached to searchView in
     * onCreateOptionsMenu, and its cursor closed in onDestroy.
     */
    SearchSuggestionAdapter suggestionAdapter;

    @Inject
    SearchManager searchManager;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.rv_suggestions)
    RecyclerView suggestionRecyclerView;
    @BindDimen(R.dimen.action_bar_default_padding)
    int actionBarPadding;
    @BindDimen(R.dimen.toolbarIconSize)
    int iconSize;
    private SearchPagerAdapter pagerAdapter;
    /**
     * Gates menu inflation; each change is followed by invalidateOptionsMenu so the menu is
     * rebuilt.
     */
    private boolean searchVisible;
    private SearchView searchView;
    private ImageView iconView;
    /**
     * Horizontal offset the icon slides from on entry and back to on exit.
     */
    private int iconX;
    /**
     * Makes onBackPressed start the exit sequence once; later presses are ignored.
     */
    private boolean exiting = false;
    /**
     * Restored from saved state and put back into the field in showResults.
     */
    private String savedQuery;
    /**
     * Key of the injection component: new on a fresh launch, restored after recreation, and
     * removed only when the activity is finishing.
     */
    private long componentPosition;
    /**
     * Non-null once the query stream is subscribed, which keeps subscribeToQueries from
     * subscribing twice.
     */
    private Observable<List<SearchResult>> queryObservable;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_no_toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports this activity's creation time to the app-start trace before any setup runs.
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.search.SearchActivity");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // A fresh launch gets a new component key; recreation reuses the saved key and query so
        // the same component is injected again.
        if (savedInstanceState == null) {
            componentPosition = Injector.createThreadKey();
        } else {
            savedQuery = savedInstanceState.getString("SEARCH_SAVED_QUERY");
            componentPosition = savedInstanceState.getLong("SEARCH_COMPONENT_POSITION");
        }

        // Injection has to happen before loadCounts and the other setup below use the injected
        // fields.
        Injector.getThreadComponent(componentPosition).inject(this);

        final Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 for absent keys, so extras lacking the icon keys place the icon
        // at the origin.
        if (null != extras) {
            addIconView(extras);
        }

        // The enter animation runs only on first creation with extras; otherwise the search UI
        // appears at once.
        if (null != extras && null == savedInstanceState) {
            animateEnter(extras);
        } else {
            showSearchUi();
        }

        tabLayout.setupWithViewPager(viewPager);
        // Pages receive componentPosition so each SearchFragment can reach the same component.
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), this, componentPosition);
        viewPager.setAdapter(pagerAdapter);

        suggestionAdapter = new SearchSuggestionAdapter(this, getContentResolver());

        // Runs on the io scheduler, errors go to showError, and the subscription ends on destroy.
        loadCounts();
    }

    /**
     * Called from onCreateOptionsMenu; the local FeedSuggestionAdapter is separate from the
     * suggestionAdapter field, and this activity receives its onItemClick and onHeaderClick.
     */
    private void setupSuggestions() {
        suggestionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final FeedSuggestionAdapter suggestionAdapter = new FeedSuggestionAdapter(this);
        suggestionRecyclerView.setAdapter(suggestionAdapter);
    }

    private void loadCounts() {
        searchRepository.searchAllTypes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(counts -> {
                }, SearchActivity::showError);
    }

    /**
     * Turns the caller's screen x into an offset from the icon's toolbar slot, e.g. left-to-right
     * with x 900 and padding 16 gives iconX 884.
     */
    private void addIconView(final Bundle extras) {
        final int paddingVertical = extras.getInt("EXTRA_ICON_PADDING_VERTICAL");
        final int paddingHorizontal = extras.getInt("EXTRA_ICON_PADDING_HORIZONTAL");

        iconX = extras.getInt("EXTRA_ICON_X");
        boolean isRtl = ScreenUtils.isRtl(this);

        if (isRtl) {
            final Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            // Right-to-left layouts measure from the right edge, removing the screen width minus
            // padding, both horizontal paddings and the icon size.
            iconX -= (point.x - actionBarPadding - 2 * paddingHorizontal - iconSize);
        } else {
            iconX -= actionBarPadding;
        }

        iconView = new AppCompatImageView(this);
        iconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        iconView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        iconView.setImageResource(R.drawable.ic_search);
        iconView
                .setColorFilter(android.support.v4.content.ContextCompat.getColor(this, R.color.white),
                        PorterDuff.Mode.SRC_ATOP);

        // Added to the toolbar so animateEnter and onBackPressed can slide it inside the toolbar.
        getToolbar().addView(iconView);
    }

    /**
     * On Lollipop and later the content is revealed from the icon's centre, then the icon slides,
     * then showSearchUi runs; earlier versions only slide.
     */
    private void animateEnter(final Bundle extras) {
        // setX places the icon over the caller's icon; animating translationX to 0 slides it back
        // to its toolbar slot.
        iconView.setX(iconX);
        final ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(iconView,
                "translationX", 0);

        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                showSearchUi();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View content = findViewById(android.R.id.content);
            // Posted so the reveal is created once content is laid out and its width and height
            // are known.
            content.post(new Runnable() {
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void run() {
                    final Animator circularReveal = ViewAnimationUtils.createCircularReveal(content,
                            extras.getInt("EXTRA_ICON_X") + iconView.getWidth() / 2,
                            extras.getInt("EXTRA_ICON_Y") + iconView.getHeight() / 2,
                            0, (float) Math.max(content.getWidth(), content.getHeight()));
                    circularReveal.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            translateAnimator.start();
                        }
                    });

                    circularReveal.start();
                }
            });
        } else {
            translateAnimator.start();
        }
    }

    /**
     * Hides the moving icon and sets searchVisible before invalidating the menu, so
     * onCreateOptionsMenu inflates the search view.
     */
    private void showSearchUi() {
        if (null != iconView) {
            iconView.setVisibility(View.GONE);
        }
        searchVisible = true;
        invalidateOptionsMenu();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved only once the search view exists; onCreate reads the same keys back.
        if (null != searchView && null != searchView.getQuery()) {
            outState.putString("SEARCH_SAVED_QUERY", searchView.getQuery().toString());
        }
        outState.putLong("SEARCH_COMPONENT_POSITION", componentPosition);
    }

    @Override
    public void onBackPressed() {
        if (!exiting) {
            exiting = true;
            // Launched without extras there is no icon, so the activity finishes with no
            // animation.
            if (null == iconView) {
                // no icon to animate back to when started without one
                finish();
                overridePendingTransition(0, 0);
                return;
            }
            viewPager.setVisibility(View.INVISIBLE);
            searchVisible = false;
            invalidateOptionsMenu();
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            iconView.setVisibility(View.VISIBLE);
            // Reverses the entry: hide pager and menu, slide the icon back to iconX, then shrink
            // the reveal to radius 0 before finishing without a window transition.
            final ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(iconView,
                    "translationX", iconX);

            final Bundle extras = getIntent().getExtras();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != extras) {
                final View content = findViewById(android.R.id.content);
                final Animator revealAnimator = ViewAnimationUtils.createCircularReveal(content,
                        extras.getInt("EXTRA_ICON_X") + iconView.getWidth() / 2,
                        extras.getInt("EXTRA_ICON_Y") + iconView.getHeight() / 2,
                        (float) Math.max(content.getWidth(), content.getHeight()),
                        0);

                revealAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // Content is hidden before finish so nothing flashes after the reveal
                        // reaches radius 0.
                        content.setVisibility(View.GONE);
                        SearchActivity.this.finish();
                        SearchActivity.this.overridePendingTransition(0, 0);
                    }
                });

                translateAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        revealAnimator.start();
                    }
                });
            } else {
                translateAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        SearchActivity.this.finish();
                        SearchActivity.this.overridePendingTransition(0, 0);
                    }
                });
            }

            translateAnimator.start();
        }
    }

    @Override
    protected void setupToolbar(final Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle((CharSequence)null);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Before the enter animation ends searchVisible is false and the menu stays empty.
        if (searchVisible) {

            getMenuInflater().inflate(R.menu.search, menu);
            final MenuItem searchItem = menu.findItem(R.id.action_search);
            if (null != searchItem) {

                searchItem.setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_search));
                IconTintUtils.tintMenuItemIcon(this, searchItem, R.color.fb_pink);
                searchView = (SearchView)searchItem.getActionView();
                // Shown expanded and with unlimited width so the field fills the toolbar.
                searchView.setIconifiedByDefault(false);
                searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                searchView.setMaxWidth(Integer.MAX_VALUE);

                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                searchView.setSuggestionsAdapter(suggestionAdapter);

                // The focus listener triggers showResults the first time the field gains focus.
                searchView.setOnQueryTextFocusChangeListener(SearchFocusListener.forActivity(this));
                setupSuggestions();
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called by SearchFocusListener; relies on searchView already created by onCreateOptionsMenu.
     */
    final void showResults() {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(searchView);

        final Toolbar toolbar = getToolbar();
        if (null != toolbar) {
            // Scroll and enter-always flags let the toolbar scroll away with results and come back
            // on any reverse scroll.
            final AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams)toolbar.getLayoutParams();
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            toolbar.setLayoutParams(layoutParams);
        }

        // The feed suggestion list is detached and hidden once results are shown.
        suggestionRecyclerView.setAdapter(null);
        suggestionRecyclerView.setVisibility(View.GONE);

        // Removing the focus listener makes this setup run once per listener attachment.
        searchView.setOnQueryTextFocusChangeListener(null);
        searchView.setOnSuggestionListener(this);

        // Restores the saved query without submitting it.
        searchView.setQuery(savedQuery, false);

        configureSearchText();

        subscribeToQueries();
    }

    private void configureSearchText() {
        // Looks up the SearchView's inner text field by id; the null check skips the threshold
        // when no such view is found.
        final AutoCompleteTextView textView = (AutoCompleteTextView)searchView.findViewById(R.id.search_src_text);
        if (null != textView) {
            //show recent queries even before any text is typed
            textView.setThreshold(0);
        }
    }

    /**
     * Passes the icon's screen position and its bottom and right padding; with a null icon no
     * extras are added and the activity opens without the reveal.
     */
    public static void launch(final Activity activity, final View icon) {
        final Intent intent = new Intent(activity, SearchActivity.class);
        if (null != icon) {
            final int[] location = new int[2];
            icon.getLocationOnScreen(location);
            intent.putExtra("EXTRA_ICON_X", location[0]);
            intent.putExtra("EXTRA_ICON_Y", location[1]);
            intent.putExtra("EXTRA_ICON_PADDING_VERTICAL", icon.getPaddingBottom());
            intent.putExtra("EXTRA_ICON_PADDING_HORIZONTAL", icon.getPaddingRight());
        }

        activity.startActivity(intent);
        // Disables the system transition so the reveal animation replaces it.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Indices follow the pager order also used by updateTabCounts: 1 users, 2 groups, 3 hashtags;
     * other types leave the current tab.
     */
    public void selectTab(final SearchType searchType) {
        if (searchType == SearchType.USERS) {
            viewPager.setCurrentItem(1);
        } else if (searchType == SearchType.HASH_TAGS) {
            viewPager.setCurrentItem(3);
        } else if (searchType == SearchType.GROUPS) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void openQuery(final String query) {
        if (null != searchView) {
            // Submits the query; does nothing before the search view exists.
            searchView.setQuery(query, true);
        }
    }

    @Override
    public void openResult(final SearchResult result) {
        // Saves the recent query, then confirms the presenter's current query with the chosen
        // result on the io scheduler; the result and any error are ignored.
        searchRepository.saveRecentQuery();
        searchResultSaver.confirmSearch(searchRepository.getQuery(), result)
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(VoidAction.instance(), throwable -> {
                });
    }

    @Override
    public boolean onSuggestionSelect(final int position) {
        // Returning false leaves selection to SearchView's default handling.
        return false;
    }

    @Override
    public boolean onSuggestionClick(final int position) {
        // Reads the display1 column of the clicked row and submits it as the query; returning true
        // stops SearchView's own click handling.
        final Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        cursor.moveToPosition(position);
        final String suggestion = cursor
                .getString(cursor.getColumnIndex("display1"));
        searchView.setQuery(suggestion, true);
        return true;
    }

    @Override
    public void onItemClick(final FeedParam param, final int position) {
        FeedActivity.startAtPosition(this, param, false, position);
    }

    @Override
    public void onHeaderClick(final FeedParam param, final int position) {
        FeedActivity.start(this, param);
    }

    /**
     * With the 300 ms debounce, typing quickly emits only the last text. Empty text clears the
     * presenter and resets the tab counts, and every text refreshes the recent-query suggestions
     * before trimming. switchMap drops a search still running when newer text arrives, and its
     * errors become an empty list so the stream goes on.
     */
    private void subscribeToQueries() {
        if (null == queryObservable) {
            queryObservable = RxSearchView.queryTextChanges(searchView)
                    .map(text -> text.toString())
                    .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .doOnNext(query -> {
                        if (query.length() == 0) {
                            searchRepository.clear();
                            updateTabCounts(new ArrayList<>());
                        }
                        suggestionAdapter.filterSuggestions(query);
                    })
                    .map(String::trim)
                    .switchMap(query -> searchRepository.search(query)
                            .onErrorReturn(throwable -> new ArrayList<>()))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(throwable -> new ArrayList<>());

            // The subscription lives until the activity is destroyed.
            queryObservable.compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(results -> updateTabCounts(results));
        }
    }

    /**
     * The list argument is not read: counts come from the presenter by pager position, and titles
     * become e.g. Users (12); positions without a tab are skipped.
     */
    private void updateTabCounts(@SuppressWarnings("unused") final List<SearchResult> results) {
        for (int position = 0; position < pagerAdapter.getCount(); position++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (null != tab) {
                long count = 0;
                switch (position) {
                    case 0:
                        count = searchRepository.getAllCount();
                        break;
                    case 1:
                        count = searchRepository.getUsersCount();
                        break;
                    case 2:
                        count = searchRepository.getGroupsCount();
                        break;
                    case 3:
                        count = searchRepository.getHashTagsCount();
                        break;
                    case 4:
                        count = searchRepository.getPostsCount();
                        break;
                    default:
                        break;
                }
                tab.setText(String.format(Locale.getDefault(), "%s (%d)", pagerAdapter.getPageTitle(position), count));
            }
        }
    }

    /*
     * Named steps used by the helper classes of this package (QueryAction, ResultsAction,
     * SearchFunc, ErrorAction, ErrorFunc).
     */

    static void openQuery(SearchActivity activity, String query) {
        activity.openQuery(query);
    }

    static void updateTabCounts(SearchActivity activity, List<SearchResult> results) {
        activity.updateTabCounts(results);
    }

    static SearchResults search(SearchActivity activity, String query) {
        // Blocks the calling thread until the first emitted SearchResults, or returns an empty one
        // if none is emitted.
        return activity.searchResultSaver.search(query).toBlocking().firstOrDefault(new SearchResults());
    }

    /**
     * A failed search is logged and answered with empty results, so the query stream goes on.
     */
    static void showError(Throwable throwable) {
        timber.log.Timber.e(throwable, "search failed");
    }

    static Observable<SearchResults> handleError(Throwable throwable) {
        // Logs the error and emits a single empty SearchResults in its place.
        showError(throwable);
        return Observable.just(new SearchResults());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the suggestion cursor; the injection component is removed only when finishing, so
        // recreation finds it again under the saved key.
        suggestionAdapter.release();
        if (isFinishing()) {
            Injector.removeThreadComponent(componentPosition);
        }
    }

    @Override
    protected void onResume() {
        // Reports resume and start times to the app-start trace before the superclass runs.
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.search.SearchActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.search.SearchActivity");
        super.onStart();
    }

    /**
     * Fixed five-tab adapter; titles come from the search_tabs array, which needs an entry for
     * each of the five positions since getPageTitle indexes it directly.
     */
    private static class SearchPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        final int tabCount = 5;
        private String[] tabTitles;
        private long componentPosition;

        SearchPagerAdapter(final FragmentManager fm, final Context context, final long componentPosition) {
            super(fm);
            tabTitles = context.getResources().getStringArray(R.array.search_tabs);
            this.componentPosition = componentPosition;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public Fragment getItem(final int position) {
            final Fragment fragment;
            switch (position) {
                case 0:
                    fragment = SearchFragment.newInstance(0, componentPosition);
                    break;
                case 1:
                    fragment = SearchFragment.newInstance(1, componentPosition);
                    break;
                case 2:
                    fragment = SearchFragment.newInstance(2, componentPosition);
                    break;
                case 3:
                    fragment = SearchFragment.newInstance(3, componentPosition);
                    break;
                default:
                    // Position 4 and anything higher get the page with index 4.
                    fragment = SearchFragment.newInstance(4, componentPosition);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return tabTitles[position];
        }
    }

    /**
     * Cursor adapter over recent searches from RecentSearchProvider; it owns its cursors and
     * closes each one it replaces.
     */
    private static class SearchSuggestionAdapter extends CursorAdapter {

        private ContentResolver resolver;

        SearchSuggestionAdapter(final Context context, final ContentResolver resolver) {
            super(context, null, 0);
            this.resolver = resolver;
        }

        @Override
        public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(R.layout.item_searchable, parent, false);
            view.setTag(new SuggestionViewHolder(view));
            return view;
        }

        @Override
        public void bindView(final View view, final Context context, final Cursor cursor) {
            ((SuggestionViewHolder)view.getTag()).title
                    .setText(cursor.getString(cursor.getColumnIndex("query")));
        }

        /**
         * The query is bound as an argument inside %...%, so ca matches cat and scan; results are
         * newest first, at most 10.
         */
        public void filterSuggestions(final String query) {
            final Cursor c = resolver.query(RecentSearchProvider.SUGGESTIONS_URI, null,
                    "query like ?",
                    new String[] {"%" + query + "%"},
                    "date DESC LIMIT 10");
            swapCursor(c);
        }

        @Override
        public Cursor swapCursor(final Cursor newCursor) {
            // The replaced cursor is closed here, so null is returned instead of it.
            final Cursor oldCursor = super.swapCursor(newCursor);
            closeCursor(oldCursor);
            return null;
        }

        private void closeCursor(final Cursor cursor) {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        public void release() {
            closeCursor(getCursor());
        }

        /**
         * Caches the title view looked up once in newView.
         */
        private static class SuggestionViewHolder {

            TextView title;

            public SuggestionViewHolder(final View view) {
                title = (TextView)view.findViewById(R.id.item_list_user_text);
            }
        }
    }
}
