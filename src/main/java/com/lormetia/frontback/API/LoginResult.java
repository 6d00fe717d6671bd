/*
 * Carries the outcome of a login attempt: success, error text, first-login and network-issue
 * flags, and optionally the user, social provider and reset email. The shorter constructors chain
 * down to the four-argument one and pass false for first login and null for the user. Only the
 * three-argument form sets isNetworkIssue afterwards. The static getErrorMessage turns any result,
 * even null, into text that can be shown.
 */
package com.lormetia.frontback.API;

import android.content.Context;
import android.text.TextUtils;

import com.lormetia.frontback.R;

public class LoginResult
{
    private String socialProvider;
    private final boolean success;
    private String errorMessage;
    private final boolean isFirstLogin;
    private boolean isNetworkIssue;
    private CurrentUser currentUser;
    private String emailResetPassword;

    public LoginResult(String socialProvider, boolean success, String errorMessage)
    {
        // Goes through the three-argument form with false, so isNetworkIssue stays false for
        // social logins built here.
        this(success, errorMessage, false);
        this.socialProvider = socialProvider;
    }

    public LoginResult(boolean success, String errorMessage)
    {
        this(success, errorMessage, false);
    }

    public LoginResult(boolean success, String errorMessage, boolean isNetworkIssue)
    {
        // The first-login flag is fixed at false and the user at null for every result built
        // through this path.
        this(success, errorMessage, false, null);
        this.isNetworkIssue = isNetworkIssue;
    }

    public LoginResult(boolean success, String errorMessage, boolean isFirstLogin, CurrentUser currentUser) {
        this.success = success;
        this.errorMessage = errorMessage;
        this.isFirstLogin = isFirstLogin;
        this.currentUser = currentUser;
    }

    public CurrentUser getCurrentUser() {
        return currentUser;
    }

    public String getSocialProvider() {
        return socialProvider;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public boolean isFirstLogin()
    {
        return isFirstLogin;
    }

    public boolean isNetworkIssue() {
        return isNetworkIssue;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns the generic oops string when result is null or its message is null or empty; context
     * is read only on that fallback path.
     */
    public static String getErrorMessage(LoginResult result, Context context) {
        return result != null && !TextUtils.isEmpty(result.getErrorMessage()) ? result.getErrorMessage() : context.getString(R.string.oops_something_went_wrong);
    }

    public String getEmailResetPassword() {
        return emailResetPassword;
    }

    /**
     * No constructor sets this, so it stays null until this setter is called.
     */
    public void setEmailResetPassword(String emailResetPassword) {
        this.emailResetPassword = emailResetPassword;
    }
}
