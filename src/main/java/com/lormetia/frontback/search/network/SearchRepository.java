/*
 * Search data layer over FrontbackService. search and searchByType log an analytics event, fetch
 * from the service, and map each SearchResponse through a small mapper object. That mapper calls
 * back into the package-private builders here, which turn tags, users, groups and posts into
 * SearchResult rows. Post pages are also written to the feed post store under a SEARCH feed keyed
 * by the query, and the first page clears that feed first. The last row of each paged list carries
 * the response's next_before_id as the cursor for the following page.
 */
package com.lormetia.frontback.search.network;

import android.content.Context;
import android.support.v4.util.Pair;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.API.HashtagDetails;
import com.lormetia.frontback.API.PostsResult;
import com.lormetia.frontback.API.SearchQuery;
import com.lormetia.frontback.API.SearchResponse;
import com.lormetia.frontback.API.TermsResponse;
import com.lormetia.frontback.API.TypeCountMeta;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.API.support.PathBuilder;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.SearchResult;
import com.lormetia.frontback.groups.utils.GroupSummaryFormatter;
import com.lormetia.frontback.search.SearchResults;
import com.lormetia.frontback.search.SearchType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SearchRepository {
    private Context context;
    private final FrontbackService service;
    private final FeedPostStore store;
    private final Analytics analytics;

    public SearchRepository(Context context, FrontbackService service, FeedPostStore store, Analytics analytics) {
        this.context = context;
        this.service = service;
        this.analytics = analytics;
        this.store = store;
    }

    /**
     * Fetches all four types in one request with a null cursor. SearchResultsMapper also builds
     * posts with a null cursor, so every call clears and re-saves the stored posts for this query.
     */
    public Observable<SearchResults> search(String query) {
        analytics.trackEvent(600, query);
        return service.search(query, SearchType.ALL.getTypes(), null)
                .map(SearchResultsMapper.create(this, query));
    }

    /**
     * Fetches one page of a single type. nextPage is the cursor sent to the service (null for the
     * first page); for POSTS it also decides whether stored posts are cleared. ALL matches no
     * case, so for ALL the method returns null.
     */
    public Observable<Pair<List<SearchResult>, TypeCountMeta>> searchByType(SearchType type, String query, Long nextPage) {
        analytics.trackEvent(600, query);
        Observable<Pair<List<SearchResult>, TypeCountMeta>> observable = null;
        switch (type) {
            case HASH_TAGS:
                observable = service.search(query, type.getTypes(), nextPage)
                        .map(TagsMapper.create(this));
                break;

            case POSTS:
                observable = service.search(query, type.getTypes(), nextPage)
                        .map(PostsMapper.create(this, query, nextPage));
                break;

            case USERS:
                observable = service.search(query, type.getTypes(), nextPage)
                        .map(UsersMapper.create(this));
                break;

            case GROUPS:
                observable = service.search(query, type.getTypes(), nextPage)
                        .map(GroupsMapper.create(this));
                break;
        }

        return observable;
    }

    /**
     * Stamps the cursor on the last row only and leaves an empty list unchanged. The list is
     * changed in place and also returned for chaining.
     */
    private List<SearchResult> applyNextBeforeId(List<SearchResult> searchResults, Long next_before_id) {
        if(searchResults.size() > 0)
            searchResults.get(searchResults.size() - 1).setNextBeforeId(next_before_id);
        return searchResults;
    }

    /**
     * Builds one hashtag row per tag, in response order, then puts the page cursor from the
     * metadata on the last row.
     */
    List<SearchResult> tagResults(SearchResponse response) {
        List<SearchResult> tags = new ArrayList<>();
        for (HashtagDetails details : response.getTags()) {
            tags.add(new SearchResult.Builder()
                    .setId(details.getId())
                    .setSearchType(SearchType.HASH_TAGS)
                    .setPrimaryText(details.getText())
                    .setUrl(details.getThumbUrl())
                    .setPostCount(details.getPostsCount())
                    .build());
        }
        return applyNextBeforeId(tags, response.getMeta().getNext_before_id());
    }

    /**
     * Same rows as mapUsers, plus the page cursor. involvedUsers calls mapUsers directly, so its
     * rows get no cursor.
     */
    List<SearchResult> userResults(SearchResponse response) {
        return applyNextBeforeId(mapUsers(response), response.getMeta().getNext_before_id());
    }

    final List<SearchResult> mapUsers(SearchResponse response) {
        List<SearchResult> users = new ArrayList<>();
        for (CompactUser user : response.getUsers()) {
            users.add(new SearchResult.Builder()
                    .setId(user.getId())
                    .setSearchType(SearchType.USERS)
                    .setPrimaryText(user.getUsername())
                    .setSecondaryText(user.getName())
                    .setUrl(user.getMedium_avatar_url())
                    .isActivated(user.is_following())
                    .setPostCount(user.getPosts_count())
                    .build());
        }

        return users;
    }

    /**
     * Groups get a summary formatted with the held Context as secondary text, plus the owner flag.
     * Unlike mapUsers, this method applies the page cursor itself, so GroupsMapper adds nothing.
     */
    final List<SearchResult> mapGroups(SearchResponse response) {
        List<SearchResult> groups = new ArrayList<>();
        for (Group group : response.getGroups()) {
            groups.add(new SearchResult.Builder()
                    .setId(group.getId())
                    .setSearchType(SearchType.GROUPS)
                    .setPrimaryText(group.getName())
                    .setSecondaryText(GroupSummaryFormatter.formatSummary(this.context, group))
                    .setPostCount(group.getPosts_count())
                    .isOwner(group.isCurrentUserOwner())
                    .setUrl(group.getSmall_cover_photo_url())
                    .build());
        }

        return applyNextBeforeId(groups, response.getMeta().getNext_before_id());
    }

    /**
     * The stored feed is cleared before this page is saved, so a fresh search never mixes with
     * posts kept from an earlier run of the same query.
     */
    List<SearchResult> postResults(SearchResponse response, String query, Long beforeId) {
        //On the first page, clear the posts stored earlier for this search
        if (beforeId == null) {
            recordSearch(query);
        }

        // Posts are saved under a SEARCH feed whose data is the query, the same key that
        // recordSearch deletes by.
        FeedParam param = new FeedParam.FeedParamBuilder()
                .type(FeedType.SEARCH)
                .data(query)
                .build();

        PostsResult result = new PostsResult(response.getPosts(), response.getMeta(), null);
        store.savePage(result, param, -1L);

        List<SearchResult> posts = new ArrayList<>();
        for (Post post : response.getPosts()) {
            // Here the activated flag is whether the current user liked the post. Both the row id
            // and the post id are set to the post's id.
            posts.add(new SearchResult.Builder()
                    .setId(post.getId())
                    .setSearchType(SearchType.POSTS)
                    .setUrl(post.getThumb_url())
                    .isActivated(post.getHas_liked())
                    .setPostId(post.getId())
                    .isNsfw(post.isNsfw())
                    .build());
        }
        return applyNextBeforeId(posts, response.getMeta().getNext_before_id());
    }

    public Observable<TermsResponse> suggestions(SearchType type) {
        return service.suggestions(type.getTypes());
    }

    public Observable<List<SearchResult>> involvedUsers(long userId, long groupId) {
        // Calls the service with the group's path from PathBuilder and the user id, then maps the
        // reply to plain user rows with no page cursor.
        return service.involvedUsers(PathBuilder.groupPath(groupId), userId).map(UserListMapper.create(this));
    }

    private void recordSearch(String query) {
        //Remove the stored posts of this search feed
        store.deleteFeedPostsForFeed(FeedType.SEARCH, query);
    }

    public Observable<Void> confirmSearch(String query, SearchResult result) {
        return service.confirmSearch(new SearchQuery(query, result));
    }
}
