/*
 * Response with a list of user ids and a meta block carrying a state number and a changed flag; it
 * exposes getters only.
 */
package com.lormetia.frontback.API;

import java.util.List;

public class UsersResponse2 {

    private List<Long> users;

    private UsersMeta meta;

    public List<Long> getUsers() {
        return users;
    }

    public UsersMeta getMeta() {
        return meta;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing UsersResponse2.
     */
    public class UsersMeta {
        private long state;
        private boolean changed;

        public long getState() {
            return state;
        }

        public boolean isChanged() {
            return changed;
        }
    }
}
