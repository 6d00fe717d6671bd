/*
 * Side effect in the group pipeline that stores the loaded group in the helper's package-visible
 * groupStore, before the result is mapped to a pair.
 */
package com.lormetia.frontback.common.utils;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class SaveGroupAction implements Action1 {
    private final URLOpenHelper helper;

    private SaveGroupAction(URLOpenHelper helper) {
        this.helper = helper;
    }

    public static Action1 create(URLOpenHelper helper) {
        return new SaveGroupAction(helper);
    }

    @Override
    public void call(Object o) {
        helper.groupStore.putGroup(((GroupOperationResponse) o).group);
    }
}
