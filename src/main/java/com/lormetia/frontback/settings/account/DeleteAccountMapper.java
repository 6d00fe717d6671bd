/*
 * Function used in the flatMap of AccountController.deleteAccount. It ignores the value from the
 * loading dialog and returns the service's delete request, which flatMap then subscribes to.
 */
package com.lormetia.frontback.settings.account;

import rx.functions.Func1;

final class DeleteAccountMapper implements Func1 {

    private final AccountController controller;

    private DeleteAccountMapper(AccountController controller) {
        this.controller = controller;
    }

    public static Func1 create(AccountController controller) {
        return new DeleteAccountMapper(controller);
    }

    @Override
    public Object call(Object o) {
        return controller.service.deleteAccount();
    }

}
