/*
 * RxJava no-argument action that forwards to a static PushSettingsFragment method, so a stream can
 * trigger fragment code without the fragment implementing Action0.
 */
package com.lormetia.frontback.settings.fragments;

import rx.functions.Action0;

/**
 * Each call runs PushSettingsFragment.onSubmitStart on the fragment held since creation.
 */
final class PushActionHandler implements Action0
{
    private final PushSettingsFragment fragment;


    private PushActionHandler(PushSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain one.
     */
    public static Action0 create(PushSettingsFragment fragment)
    {
        return new PushActionHandler(fragment);
    }

    @Override
    public void call()
    {
        PushSettingsFragment.onSubmitStart(fragment);
    }
}
