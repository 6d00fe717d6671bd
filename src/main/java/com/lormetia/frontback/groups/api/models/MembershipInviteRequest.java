/*
 * Invite body pairing existing user ids with name-and-email invitees; both lists are stored
 * exactly as passed in.
 */
package com.lormetia.frontback.groups.api.models;

import java.util.List;

public class MembershipInviteRequest {

    public List<Long> ids;
    public List<ExternalMembership> emails;

    public MembershipInviteRequest(List<Long> ids, List<ExternalMembership> emails) {
        this.ids = ids;
        this.emails = emails;
    }
}
