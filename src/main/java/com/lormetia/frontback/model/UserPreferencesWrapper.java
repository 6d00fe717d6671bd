/*
 * Nests one UserPreferences object under a single field named user.
 */
package com.lormetia.frontback.model;

public class UserPreferencesWrapper {

    public UserPreferencesWrapper(UserPreferences userPrefences) {
        this.user = userPrefences;
    }

    private UserPreferences user;
}
