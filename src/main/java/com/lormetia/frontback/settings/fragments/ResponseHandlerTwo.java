/*
 * Untyped RxJava Action1 that casts each emitted item to CurrentUserResponse and passes it with
 * the fragment to SettingsFragment.onUserUpdated; any other item type throws ClassCastException.
 */
package com.lormetia.frontback.settings.fragments;

import com.lormetia.frontback.API.CurrentUserResponse;

import rx.functions.Action1;

final class ResponseHandlerTwo implements Action1
{
    private final SettingsFragment settings;


    private ResponseHandlerTwo(SettingsFragment settings)
    {
        this.settings = settings;
    }

    public static Action1 create(SettingsFragment settings)
    {
        return new ResponseHandlerTwo(settings);
    }

    @Override
    public void call(Object response)
    {
        SettingsFragment.onUserUpdated(settings, (CurrentUserResponse) response);
    }
}
