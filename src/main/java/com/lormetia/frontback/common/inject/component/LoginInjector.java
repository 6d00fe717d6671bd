/*
 * Declares inject overloads for only the login screen and the change-username screen.
 */
package com.lormetia.frontback.common.inject.component;

import com.lormetia.frontback.login.ChangeUsernameActivity;
import com.lormetia.frontback.login.LoginActivity;

public interface LoginInjector {
    void inject(LoginActivity loginActivity);
    void inject(ChangeUsernameActivity changeUsernameActivity);
}
