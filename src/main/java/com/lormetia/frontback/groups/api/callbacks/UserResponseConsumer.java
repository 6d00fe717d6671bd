/*
 * RxJava Action1 that hands each UsersResponse to the static GroupRepository.handleUserResponse,
 * paired with the User entity captured when of() ran. The same user is passed on every emission.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.API.UsersResponse;
import com.lormetia.frontback.common.database.entities.User;

import rx.functions.Action1;

final class UserResponseConsumer implements Action1 {
    private final User user;

    private UserResponseConsumer(User user) {
        this.user = user;
    }

    public static Action1 of(User user) {
        return new UserResponseConsumer(user);
    }

    @Override
    public void call(Object object) {
        // Any input that is not a UsersResponse throws ClassCastException here.
        UsersResponse response = (UsersResponse) object;
        GroupRepository.handleUserResponse(user, response);
    }
}
