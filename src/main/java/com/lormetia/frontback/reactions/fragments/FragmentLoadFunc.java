/*
 * Stateless singleton RxJava mapping function that turns each Void emission into a String by
 * delegating to the static SendReactionsFragment.loadFragment, so one shared instance serves every
 * subscriber.
 */
package com.lormetia.frontback.reactions.fragments;

import rx.functions.Func1;

final class FragmentLoadFunc implements Func1<Void, String> {
    private static final FragmentLoadFunc INSTANCE = new FragmentLoadFunc();

    private FragmentLoadFunc() {
    }

    public static Func1<Void, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(Void aVoid) {
        return SendReactionsFragment.loadFragment(aVoid);
    }
}
