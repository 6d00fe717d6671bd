/*
 * Pairs a user id string with a following flag; both are set only in the constructor and read
 * through getters.
 */
package com.lormetia.frontback.bus;

public class UserEvent {
    private String id;
    private boolean isFollowing;

    public UserEvent(String id,boolean isFollowing) {
        this.id = id;
        this.isFollowing = isFollowing;
    }

    public String getId() {
        return id;
    }

    public boolean isFollowing() {
        return isFollowing;
    }
}
