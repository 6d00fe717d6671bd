/*
 * Finds users in a list by comparing id strings with equals, not by object identity.
 */
package com.lormetia.frontback.common.utils;

import com.lormetia.frontback.common.database.entities.User;

import java.util.List;

public class UserListUtils {

    public static boolean containsUser(List<? extends User> userList, User user) {
        return indexOfUser(userList, user) != -1;
    }

    /**
     * Linear scan: index and i advance together, so the first matching position is returned, or -1
     * when nothing matches or the list is empty.
     */
    public static int indexOfUser(List<? extends User> userList, User user) {
        String active_id = user.getIdString();
        int index = 0;
        int i = 0;
        while (i < userList.size()) {
            if (userList.get(i).getIdString().equals(active_id)) {
                return index;
            }
            i++;
            index++;
        }
        return -1;
    }
}
