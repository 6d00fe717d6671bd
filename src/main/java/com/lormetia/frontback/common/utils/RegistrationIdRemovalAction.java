/*
 * Runs when the logout request is subscribed and synchronously commits the RemoveRegistrationID
 * flag, which CurrentUserManager.shouldRemoveRegistrationId reads back until the preferences are
 * cleared.
 */
package com.lormetia.frontback.common.utils;

import rx.functions.Action0;

final class RegistrationIdRemovalAction implements Action0 {

    private final CurrentUserManager userManager;

    private RegistrationIdRemovalAction(CurrentUserManager manager) {
        userManager = manager;
    }

    public static Action0 of(CurrentUserManager manager) {
        return new RegistrationIdRemovalAction(manager);
    }

    @Override
    public void call() {
        userManager.preferences
                .edit()
                .putBoolean("RemoveRegistrationID", true)
                .commit();
    }

}
