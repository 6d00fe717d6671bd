/*
 * Carries search results split into groups, tags, users and posts, plus a TypeCountMeta, as an
 * ApiResult typed by ApiErrorType. Each list starts as an empty list and meta as a new
 * TypeCountMeta. As a result, a response built from a RetrofitError still returns non-null values
 * from every getter.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.error.RetrofitError;

import java.util.Collections;
import java.util.List;

public class SearchResponse extends ApiResult<ApiErrorType> {
    /**
     * Collections.emptyList() is immutable, so adding to a list returned before it is replaced
     * throws UnsupportedOperationException.
     */
    List<Group> groups = Collections.emptyList();
    List<HashtagDetails> tags = Collections.emptyList();
    List<CompactUser> users = Collections.emptyList();
    List<Post> posts = Collections.emptyList();
    private TypeCountMeta meta = new TypeCountMeta();

    public SearchResponse() {
        super(ApiErrorType.class);
    }

    public SearchResponse(RetrofitError error) {
        // The error type is set first by this(), then the error is recorded.
        this();

        setError(error);
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<HashtagDetails> getTags() {
        return tags;
    }

    public List<CompactUser> getUsers() {
        return users;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public TypeCountMeta getMeta() {
        return meta;
    }

    /**
     * No null check is made, so a null passed here is what getMeta returns afterwards.
     */
    public void setMeta(TypeCountMeta meta) {
        this.meta = meta;
    }

}
