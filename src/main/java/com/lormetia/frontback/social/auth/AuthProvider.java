/*
 * Declares the success and failure callbacks through which each social login handler reports its
 * outcome.
 */
package com.lormetia.frontback.social.auth;

import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.UserRequest;

public interface AuthProvider {

    interface AuthCallback {
        void onSuccess(UserRequest userRequest);

        void onFailure(LoginResult loginResult);
    }
}
