/*
 * Request body holding a single friends-only flag, set by the constructor.
 */
package com.lormetia.frontback.API;

public class FriendsOnlyRequest {
    public boolean only_friends;

    public FriendsOnlyRequest(boolean only_friends) {
        this.only_friends = only_friends;
    }
}
