/*
 * Abstract base for group results: it fixes ApiErrorResponse as the error type and carries the
 * group plus its GroupMeta counters, to which each subclass adds its own payload.
 */
package com.lormetia.frontback.groups.api.models;

import com.lormetia.frontback.API.ApiErrorResponse;
import com.lormetia.frontback.API.ApiResult;
import com.lormetia.frontback.API.FeedMeta;
import com.lormetia.frontback.common.database.entities.Group;

public abstract class GroupApiResponse extends ApiResult<ApiErrorResponse> {

    public GroupApiResponse() {
        super(ApiErrorResponse.class);
    }

    /**
     * Every subclass in this package passes ApiErrorResponse.class here, the same value the no-arg
     * constructor uses.
     */
    public GroupApiResponse(Class<ApiErrorResponse> errorClass) {
        super(errorClass);
    }

    public Group group;
    public GroupMeta meta;

    public GroupMeta getMeta() {
        return meta;
    }

    public Group getGroup() {
        return group;
    }

    /**
     * Extends FeedMeta with member, archived and application counters; the fields are private and
     * stay 0 when not filled in.
     */
    public static class GroupMeta extends FeedMeta {
        private long archived_member_posts_count;

        public long getArchived_member_posts_count() {
            return archived_member_posts_count;
        }
        private long archived_members_count;

        public long getArchived_members_count() {
            return archived_members_count;
        }

        private long invitations_count;

        public long getInvitations_count() {
            return invitations_count;
        }

        /**
         * Only the invitations count has a setter, so it is the one counter code can change after
         * the response exists.
         */
        public void setInvitations_count(long invitations_count) {
            this.invitations_count = invitations_count;
        }

        private long members_count;

        public long getMembers_count() {
            return members_count;
        }

        private long applications_count;

        public long getApplications_count() {
            return applications_count;
        }
    }
}
