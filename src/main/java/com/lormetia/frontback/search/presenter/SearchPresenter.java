/*
 * Holds search state for five result kinds (all, users, groups, hashtags, posts) in ResultBucket
 * objects and hands it to the UI as lists and change signals. searchAllTypes fetches suggestion
 * terms into each bucket's filtered list, search runs a full query into the items lists and builds
 * the combined summary, and loadMore appends later pages. Bucket changes happen in steps placed
 * after observeOn(mainThread), and each change is announced on querySubject with the type index.
 * getResults reads the lists back, choosing suggestions while isEmpty() holds and query results
 * otherwise.
 */
package com.lormetia.frontback.search.presenter;

import android.annotation.SuppressLint;
import android.provider.SearchRecentSuggestions;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.lormetia.frontback.API.TermsResponse;
import com.lormetia.frontback.API.TypeCountMeta;
import com.lormetia.frontback.common.database.entities.SearchResult;
import com.lormetia.frontback.search.SearchResults;
import com.lormetia.frontback.search.SearchType;
import com.lormetia.frontback.search.network.SearchRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.SerializedSubject;

public class SearchPresenter {

    /**
     * Set false by resetSearch and true after suggestions or query results arrive; it is only read
     * through getLoading.
     */
    private boolean loading = false;

    final SearchRepository searchApi;

    private final SearchRecentSuggestions recentSuggestions;

    /**
     * Set by search once a query longer than two characters passes, and set to null by clear;
     * isEmpty, loadMore and saveRecentQuery read it.
     */
    String query;
    /**
     * Holds the summary built by buildSummary: up to three rows each of users, groups and
     * hashtags, then every posts row, with a count that sums the other four counts.
     */
    ResultBucket allResults = new ResultBucket();
    ResultBucket users = new ResultBucket();
    ResultBucket hashTags = new ResultBucket();
    ResultBucket posts = new ResultBucket();
    ResultBucket groups = new ResultBucket();

    // Emits the type whose results changed: 0 all, 1 users, 2 groups, 3 hashtags, 4 posts.
    SerializedSubject<Integer, Integer> querySubject = BehaviorSubject.<Integer>create().toSerialized();

    public SearchPresenter(SearchRepository searchApi,
            SearchRecentSuggestions recentSuggestions) {
        this.searchApi = searchApi;
        this.recentSuggestions = recentSuggestions;
    }

    /**
     * Each of the five types is fetched through flatMap, so responses can arrive in any order; zip
     * pairs each type with its converted list. A failing call becomes an empty TermsResponse, so
     * one type failing leaves that type with an empty list instead of ending the stream.
     */
    public Observable<List<Pair<SearchType, List<SearchResult>>>> searchAllTypes() {
        return Observable.just(SearchType.ALL, SearchType.HASH_TAGS, SearchType.POSTS
                , SearchType.USERS, SearchType.GROUPS)
                .flatMap(searchType -> Observable.zip(Observable.just(searchType),
                        searchApi.suggestions(searchType)
                                .onErrorReturn(throwable -> new TermsResponse())
                                .map(termsResponse -> toSearchResults(termsResponse)),
                        Pair<SearchType, List<SearchResult>>::new))
                .doOnNext(pair -> {
                    // Each type replaces its bucket's filtered list with the new suggestions and
                    // leaves the items list untouched.
                    switch (pair.first) {
                        case USERS:
                            users.setFiltered(pair.second);
                            break;
                        case HASH_TAGS:
                            hashTags.setFiltered(pair.second);
                            break;
                        case GROUPS:
                            groups.setFiltered(pair.second);
                            break;
                        case POSTS:
                            posts.setFiltered(pair.second);
                            break;
                        case ALL:
                            allResults.setFiltered(pair.second);
                            break;
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(searchResults -> {
                    // Once a query is set, suggestions that arrive late are still stored but send
                    // no signal, so they do not refresh a screen already showing query results.
                    if (TextUtils.isEmpty(query)) {
                        setLoading(true);
                        querySubject.onNext(0);
                    }
                });
    }

    /**
     * Each term becomes a row of type ALL whose id is its index, so terms of length 2 give ids 0
     * and 1; a null terms array gives an empty list.
     */
    private List<SearchResult> toSearchResults(TermsResponse response) {
        List<SearchResult> results = new ArrayList<>();
        String[] terms = response.getTerms();
        if (terms != null) {
            for (int i = 0; i < terms.length; i++) {
                SearchResult.Builder builder = new SearchResult.Builder()
                        .setSearchType(SearchType.ALL)
                        .setId(i)
                        .setPrimaryText(terms[i]);
                results.add(builder.build());
            }
        }
        return results;
    }

    /**
     * A query of zero to two characters completes without emitting and leaves the state untouched;
     * a longer one resets the state, stores the query and signals 0 on the main thread, runs the
     * search on the io scheduler, then merges the response on the main thread. For example "ab"
     * yields nothing, while "abc" goes through all the steps.
     */
    public Observable<List<SearchResult>> search(String query) {
        return Observable.just(query)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(newQuery -> {
                    if (newQuery.length() > 2) {
                        return Observable.just(query)
                                .doOnNext(ignored -> resetSearch());
                    } else {
                        return Observable.empty();
                    }
                })
                .doOnNext(searchQuery -> {
                    // This has to run after resetSearch in the step above, because clear sets
                    // query to null.
                    this.query = query;
                    querySubject.onNext(0);
                })
                .observeOn(Schedulers.io())
                .flatMap(searchQuery -> searchApi.search(searchQuery)
                        .onErrorReturn(throwable -> new SearchResults())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(searchResponse -> {
                            // The buckets are merged before the list goes downstream, so a
                            // subscriber calling getResults already sees the new summary.
                            addResponse(searchResponse);
                            return Observable.just(searchResponse.getAllResults());
                        })
                        .doOnNext(searchResults -> {
                            setLoading(true);
                            querySubject.onNext(0);
                        }));
    }

    /**
     * Clears the loading flag before clear, which also sends the 0 signal.
     */
    final void resetSearch() {
        setLoading(false);
        clear();
    }

    /**
     * Only items and counts are reset; each bucket's filtered suggestions stay, so once isEmpty
     * holds the display falls back to them.
     */
    public void clear() {
        hashTags.clear();
        users.clear();
        posts.clear();
        groups.clear();
        allResults.clear();
        query = null;
        querySubject.onNext(0);
    }

    /**
     * Uses the counts set from server responses rather than list sizes, and ignores allResults; it
     * holds only with all four counts at zero and no query.
     */
    public boolean isEmpty() {
        return users.getCount() == 0
                && posts.getCount() == 0
                && hashTags.getCount() == 0
                && groups.getCount() == 0
                && TextUtils.isEmpty(query);
    }

    /**
     * Api call to load more of a specific type (0 all, 1 users, 2 groups, 3 hashtags, 4 posts).
     * For type 0 more posts are loaded.
     */
    public Observable<List<SearchResult>> loadMore(int type, SearchResult lastResult) {
        // Each branch asks for the page after lastResult's cursor for the current query, turns a
        // failure into an empty page, and on the main thread clears that cursor, appends the page
        // and signals the type.
        Observable<List<SearchResult>> result = null;
        switch (type) {
            case 1:
                final Observable<Pair<List<SearchResult>, TypeCountMeta>> usersObservable =
                        searchApi.searchByType(SearchType.USERS, query, lastResult.getNextBeforeId())
                                .onErrorReturn(throwable -> new Pair<>(new ArrayList<>(), new TypeCountMeta()));
                result = usersObservable
                        .map(listTypeCountMetaPairHolder -> listTypeCountMetaPairHolder.first)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(searchResponses -> {
                            // A cleared cursor keeps this row from requesting the same page a
                            // second time.
                            lastResult.setNextBeforeId(null);
                            users.addAll(searchResponses);
                            querySubject.onNext(1);
                        });
                break;
            case 3:
                final Observable<Pair<List<SearchResult>, TypeCountMeta>> tagsObservable =
                        searchApi.searchByType(SearchType.HASH_TAGS, query, lastResult.getNextBeforeId())
                                .onErrorReturn(throwable -> new Pair<>(new ArrayList<>(), new TypeCountMeta()));
                result = tagsObservable.map(listTypeCountMetaPairHolder -> listTypeCountMetaPairHolder.first)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(searchResponses -> {
                            lastResult.setNextBeforeId(null);
                            hashTags.addAll(searchResponses);
                            querySubject.onNext(3);
                        });
                break;
            case 4:
            // Type 0 shares the posts branch because the summary ends with the posts rows, so
            // paging the summary pages posts and signals 4 rather than 0.
            case 0:
                final Observable<Pair<List<SearchResult>, TypeCountMeta>> postsObservable =
                        searchApi.searchByType(SearchType.POSTS, query, lastResult.getNextBeforeId())
                                .onErrorReturn(throwable -> new Pair<>(new ArrayList<>(), new TypeCountMeta()));
                result = postsObservable.map(listTypeCountMetaPairHolder -> listTypeCountMetaPairHolder.first)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(searchResponses -> {
                            lastResult.setNextBeforeId(null);
                            posts.addAll(searchResponses);
                            allResults.addAll(searchResponses);
                            querySubject.onNext(4);
                        });
                break;
            case 2:
                final Observable<Pair<List<SearchResult>, TypeCountMeta>> groupsObservable =
                        searchApi.searchByType(SearchType.GROUPS, query, lastResult.getNextBeforeId())
                                .onErrorReturn(throwable -> new Pair<>(new ArrayList<>(), new TypeCountMeta()));
                result = groupsObservable.map(listTypeCountMetaPairHolder -> listTypeCountMetaPairHolder.first)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(searchResponses -> {
                            lastResult.setNextBeforeId(null);
                            groups.addAll(searchResponses);
                            querySubject.onNext(2);
                        });
                break;
            default:
                // Should not happen.
                throw new IllegalStateException();
        }

        return result;
    }

    /**
     * A loaded page of posts: the row's cursor is cleared so it cannot request the same page
     * again, the page is appended to posts and allResults, and type 4 is notified.
     */
    static void onResultsLoaded(SearchPresenter presenter, SearchResult lastResult, List<SearchResult> searchResponses) {
        // Performs the same steps as the posts branch of loadMore, for a presenter passed in
        // explicitly.
        lastResult.setNextBeforeId(null);
        presenter.posts.addAll(searchResponses);
        presenter.allResults.addAll(searchResponses);
        presenter.querySubject.onNext(4);
    }

    /**
     * Appends the hashtag, user and group rows from the response and sets each bucket's count to
     * the server's total. Posts are added only when their count is above zero, preceded by a
     * heading row with id -3, which is why computeOffset subtracts one for a header. buildSummary
     * then appends to allResults.
     */
    private void addResponse(SearchResults searchResponse) {
        hashTags.addAll(searchResponse.getTags());
        hashTags.setCount(searchResponse.getTagCount());
        users.addAll(searchResponse.getUsers());
        users.setCount(searchResponse.getUserCount());
        groups.addAll(searchResponse.getGroups());
        groups.setCount(searchResponse.getGroupCount());
        if (searchResponse.getPostCount() > 0) {
            final ArrayList<SearchResult> searchResponses = new ArrayList<>();
            // Heading row for the posts section.
            final SearchResult.Builder builder = new SearchResult.Builder()
                    .setId(-3L)
                    .setSearchType(SearchType.POSTS);
            // Inserting at index 0 of the empty list places the heading first, ahead of the posts.
            searchResponses.add(0, builder.build());
            searchResponses.addAll(searchResponse.getPosts());
            posts.addAll(searchResponses);
            posts.setCount(searchResponse.getPostCount());
        }
        buildSummary();
    }

    /**
     * Sections go into allResults in the order users, groups, hashtags, posts. For example 5 users
     * add three user rows and a more row with id -1, 4 rows in all; 2 groups add both rows and
     * clear the cursor of the last one.
     */
    private void buildSummary() {
        /* Business rules:
         * 1/ Show max 3 rows for each type, if more than 3, add a "more link" as last row.
         * 3/ Show the rest of the posts below users and hashtags with a heading.
         */
        List<SearchResult> usersList = users.getItems();
        if (usersList.size() > 3) {
            // Add 3 only.
            allResults.addAll(usersList.subList(0, 3));

            // Add last row as "Click to see more".
            final SearchResult.Builder builder = new SearchResult.Builder()
                    .setId(-1L)
                    .setSearchType(SearchType.USERS);
            allResults.add(builder.build());
        } else {
            allResults.addAll(usersList);
            // With no rows added for this type, the row whose cursor is cleared is the last one of
            // an earlier section, if there is one.
            if (allResults.getItems().size() > 0) {
                allResults.getItems().get(allResults.getItems().size() - 1).setNextBeforeId(null);
            }
        }

        List<SearchResult> groupsList = groups.getItems();
        // Groups follow the same rule as users, with -4 as the id of the more row.
        if (groupsList.size() > 3) {
            // Add 3 only.
            allResults.addAll(groupsList.subList(0, 3));

            // Add last row as "Click to see more".
            final SearchResult.Builder builder = new SearchResult.Builder()
                    .setId(-4L)
                    .setSearchType(SearchType.GROUPS);
            allResults.add(builder.build());
        } else {
            allResults.addAll(groupsList);
            if (allResults.getItems().size() > 0) {
                allResults.getItems().get(allResults.getItems().size() - 1).setNextBeforeId(null);
            }
        }

        List<SearchResult> hashTagsList = hashTags.getItems();
        // Hashtags follow the same rule, with -2 as the id of the more row.
        if (hashTagsList.size() > 3) {
            // Add 3 only.
            allResults.addAll(hashTagsList.subList(0, 3));

            // Add last row as "Click to see more".
            final SearchResult.Builder builder = new SearchResult.Builder()
                    .setId(-2L)
                    .setSearchType(SearchType.HASH_TAGS);
            allResults.add(builder.build());
        } else {
            allResults.addAll(hashTagsList);
            if (allResults.getItems().size() > 0) {
                allResults.getItems().get(allResults.getItems().size() - 1).setNextBeforeId(null);
            }
        }

        allResults.addAll(posts.getItems());
        // For counts of 5 posts, 5 users, 2 hashtags and 0 groups, the summary count is 12,
        // whatever the number of rows present.
        allResults.setCount(posts.getCount() + users.getCount() + hashTags.getCount() + groups.getCount());
    }

    public SerializedSubject<Integer, Integer> getQuerySubject() {
        return querySubject;
    }

    /**
     * Results of a type (0 all, 1 users, 2 groups, 3 hashtags, 4 posts).
     */
    public List<SearchResult> getResults(int type) {
        List<SearchResult> results;
        switch (type) {
            case 0:
                results = allForDisplay();
                break;
            case 1:
                results = usersForDisplay();
                break;
            case 2:
                results = groupsForDisplay();
                break;
            case 4:
                results = postsForDisplay();
                break;
            case 3:
                results = hashTagsForDisplay();
                break;
            default:
                throw new IllegalStateException();
        }

        return results;
    }

    public String getQuery() {
        return query;
    }

    public boolean getLoading() {
        return loading;
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    public long getUsersCount() {
        return users.getCount();
    }

    public long getHashTagsCount() {
        return hashTags.getCount();
    }

    public long getGroupsCount() {
        return groups.getCount();
    }

    public long getPostsCount() {
        return posts.getCount();
    }

    public long getAllCount() {
        return allResults.getCount();
    }

    @SuppressLint("SwitchIntDef")
    public int computeOffset(int type, int searchType) {
        long subItemsSizeloadmore;

        int offset;
        switch (searchType) {
            case 0:
                offset = type;
                if (users.getCount() > 0) {
                    subItemsSizeloadmore = users.getCount() > 3 ? 4 : users.getCount();
                    offset -= subItemsSizeloadmore;
                }
                if (hashTags.getCount() > 0) {
                    subItemsSizeloadmore = hashTags.getCount() > 3 ? 4 : hashTags.getCount();
                    offset -= subItemsSizeloadmore;
                }
                if (groups.getCount() > 0) {
                    subItemsSizeloadmore = groups.getCount() > 3 ? 4 : groups.getCount();
                    offset -= subItemsSizeloadmore;
                }
                offset--;
                break;
            case 4:
                offset = type - 1; // -1 for the header.
                break;
            default:
                throw new IllegalArgumentException("Mode should be ALL or POSTS");

        }
        return offset;
    }

    public void saveRecentQuery() {
        // Stores the current query with no second line of text in the recent suggestions.
        recentSuggestions.saveRecentQuery(query, null);
    }

    private List<SearchResult> usersForDisplay() {
        // While isEmpty holds, the suggestions from searchAllTypes are shown; after a query the
        // query results are shown.
        return isEmpty() ? new ArrayList<>(users.getFiltered()) : new ArrayList<>(users.getItems());
    }

    private List<SearchResult> hashTagsForDisplay() {
        return isEmpty() ? new ArrayList<>(hashTags.getFiltered()) : new ArrayList<>(hashTags.getItems());
    }

    private List<SearchResult> postsForDisplay() {
        return isEmpty() ? new ArrayList<>(posts.getFiltered()) : new ArrayList<>(posts.getItems());
    }

    private List<SearchResult> groupsForDisplay() {
        return isEmpty() ? new ArrayList<>(groups.getFiltered()) : new ArrayList<>(groups.getItems());
    }

    private List<SearchResult> allForDisplay() {
        return isEmpty() ? new ArrayList<>(allResults.getFiltered()) : new ArrayList<>(allResults.getItems());
    }

    /**
     * items holds query results (the summary, for allResults), filtered holds suggestions, and
     * count holds a total that is set apart from items and can differ from its size.
     */
    private static class ResultBucket {
        private List<SearchResult> items = new ArrayList<>();
        private List<SearchResult> filtered = new ArrayList<>();
        private long count = 0;

        public List<SearchResult> getItems() {
            return items;
        }

        void add(SearchResult item) {
            items.add(item);
        }

        void addAll(List<SearchResult> items) {
            this.items.addAll(items);
        }

        public List<SearchResult> getFiltered() {
            return filtered;
        }

        /**
         * Keeps the given list itself, not a copy, so the caller's later changes to it show
         * through getFiltered.
         */
        public void setFiltered(List<SearchResult> filtered) {
            this.filtered = filtered;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        /**
         * Leaves filtered untouched, which lets the display fall back to suggestions after a
         * reset.
         */
        public void clear() {
            items.clear();
            count = 0;
        }
    }
}
