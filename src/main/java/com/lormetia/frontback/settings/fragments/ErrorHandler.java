/*
 * Untyped RxJava Action1 that casts each received item to Throwable and passes it with the
 * fragment to SettingsFragment.onUserError; a non-Throwable item throws ClassCastException.
 */
package com.lormetia.frontback.settings.fragments;

import rx.functions.Action1;

final class ErrorHandler implements Action1
{
    private final SettingsFragment settings;


    private ErrorHandler(SettingsFragment settings)
    {
        this.settings = settings;
    }

    public static Action1 create(SettingsFragment settings)
    {
        return new ErrorHandler(settings);
    }

    @Override
    public void call(Object o)
    {
        SettingsFragment.onUserError(settings, (Throwable) o);
    }
}
