/*
 * Untyped RxJava Action1 that casts each emitted item to CurrentUserResponse and passes it with
 * the fragment to PushSettingsFragment.onPushResponse; any other item type throws
 * ClassCastException.
 */
package com.lormetia.frontback.settings.fragments;

import com.lormetia.frontback.API.CurrentUserResponse;

import rx.functions.Action1;

final class PushResponseHandler implements Action1
{
    private final PushSettingsFragment fragment;


    private PushResponseHandler(PushSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Action1 create(PushSettingsFragment fragment)
    {
        return new PushResponseHandler(fragment);
    }

    @Override
    public void call(Object response)
    {
        PushSettingsFragment.onPushResponse(fragment, (CurrentUserResponse) response);
    }
}
