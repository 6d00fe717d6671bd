/*
 * Pairs a user with a group. The fields are package-private and have getters only, so only code in
 * this package can set them directly.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Group;

public class UserGroupPair {
    CompactUser user;
    Group group;

    public CompactUser getUser() {
        return user;
    }

    public Group getGroup() {
        return group;
    }
}
