package com.lormetia.frontback.common.database.resolvers;

/**
 * Stores the group that GroupRepository receives after inviting people to it, with the
 * shared group columns.
 */
public class InvitedGroupPutResolver extends GroupPutResolver {
}
