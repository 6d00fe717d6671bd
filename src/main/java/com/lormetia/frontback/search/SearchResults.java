/*
 * Holds one search's results split into users, tags, posts and groups, plus a total per type. The
 * no-arg constructor yields empty lists and zero counts. The pair constructor takes each type's
 * list from its pair but reads every count from the posts pair's metadata alone. getAllResults
 * merges the four lists into a new list in a fixed display order.
 */
package com.lormetia.frontback.search;

import com.lormetia.frontback.API.TypeCountMeta;
import com.lormetia.frontback.common.database.entities.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.support.v4.util.Pair;

public class SearchResults {
    private List<SearchResult> users;
    private List<SearchResult> tags;
    private List<SearchResult> posts;
    private List<SearchResult> groups;
    private long userCount;
    private long postCount;
    private long tagCount;
    private long groupCount;

    /**
     * Counts keep their default of 0. The lists are immutable empty lists, so adding to them
     * throws UnsupportedOperationException.
     */
    public SearchResults() {
        users = Collections.emptyList();
        tags = Collections.emptyList();
        posts = Collections.emptyList();
        groups = Collections.emptyList();
    }

    public SearchResults(Pair<List<SearchResult>, TypeCountMeta> tags, Pair<List<SearchResult>, TypeCountMeta> posts,
                         Pair<List<SearchResult>, TypeCountMeta> users, Pair<List<SearchResult>, TypeCountMeta> groups) {
        this.users = users.first;
        this.tags = tags.first;
        this.posts = posts.first;
        this.groups = groups.first;

        // Only posts.second is read; SearchResultsMapper passes the same meta in all four pairs.
        // Unknown keys are skipped, and a type missing from the list keeps count 0. Example:
        // entries user=12 and tag=3 give userCount 12, tagCount 3, and postCount and groupCount 0.
        for (TypeCountMeta.TypeCount count : posts.second.getCountPerTypeList()) {
            switch (count.getKey()) {
                case "user":
                    userCount = count.getDocCount();
                    break;

                case "tag":
                    tagCount = count.getDocCount();
                    break;

                case "post":
                    postCount = count.getDocCount();
                    break;

                case "group":
                    groupCount = count.getDocCount();
                    break;
            }
        }
    }

    public List<SearchResult> getAllResults() {
        List<SearchResult> allResults = new ArrayList<>();
        allResults.addAll(users); //Users at the top
        allResults.addAll(groups); //Groups right after them
        allResults.addAll(tags);
        allResults.addAll(posts);
        return allResults;
    }

    public List<SearchResult> getUsers() {
        return this.users;
    }

    public List<SearchResult> getTags() {
        return this.tags;
    }

    public List<SearchResult> getPosts() {
        return this.posts;
    }

    public List<SearchResult> getGroups() {
        return groups;
    }

    public long getUserCount() {
        return userCount;
    }

    public long getTagCount() {
        return tagCount;
    }

    public long getPostCount() {
        return postCount;
    }

    public long getGroupCount() {
        return groupCount;
    }
}
