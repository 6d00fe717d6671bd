/*
 * Holds two privacy choices as strings, the invitation policy and what the profile displays, each
 * with a getter and a setter.
 */
package com.lormetia.frontback.API;

public class PrivacySettings {
    /**
     * These initializers run before the constructor body, which replaces both values; a null
     * argument therefore leaves null, not these defaults.
     */
    private String invitation_policy = "none";
    private String displayable_on_profile = "public_joined_groups";

    public PrivacySettings(String invitation_policy, String displayable_on_profile) {
        this.invitation_policy = invitation_policy;
        this.displayable_on_profile = displayable_on_profile;
    }

    public String getInvitation_policy() {
        return invitation_policy;
    }

    public void setInvitation_policy(String invitation_policy) {
        this.invitation_policy = invitation_policy;
    }

    public String getDisplayable_on_profile() {
        return displayable_on_profile;
    }

    public void setDisplayable_on_profile(String displayable_on_profile) {
        this.displayable_on_profile = displayable_on_profile;
    }
}
