/*
 * Pairs an app version string with a device token, which the constructor fills from its
 * registrationId argument.
 */
package com.lormetia.frontback.model;

public class UserDeviceToken {

    public String device_token;
    public String app_version;

    public UserDeviceToken(final String appVersion, final String registrationId) {
        this.app_version = appVersion;
        this.device_token = registrationId;
    }
}
