/*
 * Injection entry point for CreateAccountActivity, obtained through
 * Injector.getCreateAccountComponent.
 */
package com.lormetia.frontback.common.inject.component;

import com.lormetia.frontback.login.CreateAccountActivity;

public interface CreateAccountComponent {

    void inject(CreateAccountActivity createAccountActivity);
}
