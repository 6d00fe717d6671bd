/*
 * Nests one UserDeviceToken under a single field named user.
 */
package com.lormetia.frontback.model;

public class UserDeviceTokenWrapper {

    private UserDeviceToken user;

    public UserDeviceTokenWrapper(UserDeviceToken deviceToken) {
        this.user = deviceToken;
    }
}
