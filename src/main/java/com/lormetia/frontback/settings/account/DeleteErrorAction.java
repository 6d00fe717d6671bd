/*
 * Error callback for account deletion that shows one generic failure toast and ignores the error
 * value. onErrorReturn in AccountController turns earlier failures into responses, so only errors
 * raised after that step reach it.
 */
package com.lormetia.frontback.settings.account;

import android.widget.Toast;

import com.lormetia.frontback.R;

import rx.functions.Action1;

final class DeleteErrorAction implements Action1 {

    private final com.trello.rxlifecycle.components.support.RxAppCompatActivity activity;

    private DeleteErrorAction(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        return new DeleteErrorAction(activity);
    }

    @Override
    public void call(Object o) {
        Toast.makeText(activity, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
    }

}
