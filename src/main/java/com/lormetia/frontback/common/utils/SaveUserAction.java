/*
 * Side effect in the user pipeline that stores the loaded user through the helper's userStore; it
 * runs only when a user was loaded.
 */
package com.lormetia.frontback.common.utils;

import com.lormetia.frontback.API.UserResponse;

import rx.functions.Action1;

final class SaveUserAction implements Action1 {
    private final URLOpenHelper helper;

    private SaveUserAction(URLOpenHelper helper) {
        this.helper = helper;
    }

    public static Action1 create(URLOpenHelper helper) {
        return new SaveUserAction(helper);
    }

    @Override
    public void call(Object o) {
        helper.userStore.putUser(((UserResponse) o).user);
    }
}
