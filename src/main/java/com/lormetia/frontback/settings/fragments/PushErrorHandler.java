/*
 * Untyped RxJava Action1 that casts each received item to Throwable and passes it with the
 * fragment to PushSettingsFragment.onPushError; a non-Throwable item throws ClassCastException.
 */
package com.lormetia.frontback.settings.fragments;

import rx.functions.Action1;

final class PushErrorHandler implements Action1
{
    private final PushSettingsFragment fragment;


    private PushErrorHandler(PushSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Action1 create(PushSettingsFragment fragment)
    {
        return new PushErrorHandler(fragment);
    }

    @Override
    public void call(Object o)
    {
        PushSettingsFragment.onPushError(fragment, (Throwable) o);
    }
}
