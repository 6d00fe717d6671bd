/*
 * List of groups with paging meta; groups starts empty and meta stays null until filled, and the
 * error constructor records a RetrofitError after the default setup.
 */
package com.lormetia.frontback.groups.api.models;

import com.lormetia.frontback.API.ApiErrorResponse;
import com.lormetia.frontback.API.ApiResult;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.error.RetrofitError;

import java.util.ArrayList;

public class GroupsListResponse extends ApiResult<ApiErrorResponse> {
    public ArrayList<Group> groups = new ArrayList<>();
    public GroupsListMeta meta;

    public GroupsListResponse() {
        super(ApiErrorResponse.class);
    }

    public GroupsListResponse(RetrofitError error) {
        this();
        setError(error);
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing GroupsListResponse;
     * next_before_id is boxed and may be null.
     */
    public class GroupsListMeta {
        public long sync_token;
        public Long next_before_id;
        public int total_count;
    }

}
