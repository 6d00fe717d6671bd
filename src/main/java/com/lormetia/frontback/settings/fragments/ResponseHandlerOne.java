package com.lormetia.frontback.settings.fragments;

import com.lormetia.frontback.API.CurrentUserResponse;

import rx.functions.Action1;

/**
 * Passes each emitted item to SettingsFragment.onSubmitResponse; an item that is not a
 * CurrentUserResponse throws ClassCastException.
 */
final class ResponseHandlerOne implements Action1
{
    private final SettingsFragment settings;


    private ResponseHandlerOne(SettingsFragment settings)
    {
        this.settings = settings;
    }

    public static Action1 create(SettingsFragment settings)
    {
        return new ResponseHandlerOne(settings);
    }

    @Override
    public void call(Object response)
    {
        SettingsFragment.onSubmitResponse(settings, (CurrentUserResponse) response);
    }
}
