package com.lormetia.frontback.settings.fragments;

import com.lormetia.frontback.API.CurrentUserResponse;

import rx.functions.Action1;

/**
 * Passes each emitted item to PushSettingsFragment.onPushSaved; an item that is not a
 * CurrentUserResponse throws ClassCastException.
 */
final class PushResponseHandlerTwo implements Action1
{
    private final PushSettingsFragment fragment;


    private PushResponseHandlerTwo(PushSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Action1 create(PushSettingsFragment fragment)
    {
        return new PushResponseHandlerTwo(fragment);
    }

    @Override
    public void call(Object response)
    {
        PushSettingsFragment.onPushSaved(fragment, (CurrentUserResponse) response);
    }
}
