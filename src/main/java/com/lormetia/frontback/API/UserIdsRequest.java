/*
 * Request body holding user ids; the caller's array is stored without copying.
 */
package com.lormetia.frontback.API;

public class UserIdsRequest {

    public final long[] user_ids;

    public UserIdsRequest(long[] user_ids) {
        this.user_ids = user_ids;
    }
}
