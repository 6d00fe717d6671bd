package com.lormetia.frontback.common.database.resolvers;

/**
 * Stores the groups that posts link to, as GroupRepository fetches them by id, with the
 * shared group columns.
 */
public class LinkedGroupsPutResolver extends GroupPutResolver {
}
