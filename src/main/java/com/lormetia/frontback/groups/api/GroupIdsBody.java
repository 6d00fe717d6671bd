/*
 * Request body for the bulk groups POST, serialized as an ids list.
 */
package com.lormetia.frontback.groups.api;

import java.util.List;

public class GroupIdsBody {
    List<Long> ids;

    public GroupIdsBody(List<Long> ids) {
        this.ids = ids;
    }
}
