/*
 * Request body that nests a GroupPayload under a group field; the payload is either copied from a
 * Group entity or built empty and filled through its setters.
 */
package com.lormetia.frontback.groups.api.models;

import com.lormetia.frontback.common.database.entities.Group;

public class GroupWrapper {

    public GroupWrapper(Group group) {
        this(new GroupPayload(group));
    }

    public GroupWrapper(GroupPayload group) {
        this.group = group;
    }

    public GroupPayload group;

    public static class GroupPayload {

        /**
         * Boxed types let a field stay null when never set, instead of defaulting to 0 or false as
         * primitives would.
         */
        private Long id;
        private String name;
        private String caption;
        private Boolean restricted;
        private Boolean member_list_visible_to_members;
        private Boolean listed;
        private String group_type;

        public void setCover_photo_url(String cover_photo_url) {
            this.cover_photo_url = cover_photo_url;
        }

        private String cover_photo_url;
        private String frontcode_url;

        public void setFrontcode_url(String frontcode_url) {
            this.frontcode_url = frontcode_url;
        }

        public GroupPayload() { }

        /**
         * Copies nine values from the Group, taking cover_photo_url from
         * getOriginal_cover_photo_url.
         */
        private GroupPayload(Group group) {
            this.id = group.getId();
            this.name = group.getName();
            this.caption = group.getCaption();
            this.restricted = group.isRestricted();
            this.member_list_visible_to_members = group.isMemberListVisibleToMembers();
            this.listed = group.isListed();
            this.group_type = group.getGroupType();
            this.cover_photo_url = group.getOriginal_cover_photo_url();
            this.frontcode_url = group.getFrontcode_url();
        }

        /**
         * Unboxes id, so calling this on a payload from the no-arg constructor before setId throws
         * NullPointerException.
         */
        public long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }
    }
}
