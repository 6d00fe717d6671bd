/*
 * Bundles a membership with its group and user, and inherits error handling from ApiResult typed
 * by ApiErrorType.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Membership;

public class GroupMembershipResponse extends ApiResult<ApiErrorType>{
    public Membership membership;
    public Group group;
    public CompactUser user;

}
