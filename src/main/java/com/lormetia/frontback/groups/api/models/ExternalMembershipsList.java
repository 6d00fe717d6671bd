/*
 * Holder for a list of ExternalMembership entries, null until assigned.
 */
package com.lormetia.frontback.groups.api.models;

import java.util.List;

public class ExternalMembershipsList {

    public List<ExternalMembership> external_memberships;
}
