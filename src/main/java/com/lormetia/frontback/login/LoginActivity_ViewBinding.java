/*
 * Binds LoginActivity's @BindView fields from a source view, which defaults to the window's decor
 * view. The superclass constructor runs first and binds the inherited toolbar activity's views;
 * then each LoginActivity field is looked up by id with ButterKnife's required-view helpers, which
 * fail at construction if an id is absent. Fields typed as EditText, TextInputLayout, Button or
 * TextView are cast-checked, while plain View fields are not. The activity must have set its
 * content view before this runs, because the lookups search the existing view hierarchy.
 */
package com.lormetia.frontback.login;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;

public class LoginActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // Used when binding an activity directly; searching the decor view covers the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        // Java requires the super call to come first; it binds the inherited toolbar fields before
        // the LoginActivity fields below.
        super(target, source);
        this.target = target;

        target.rootView = Utils.findRequiredView(source, R.id.ll_rootview, "field 'rootView'");
        target.usernameSuccess = Utils.findRequiredView(source, R.id.username_success, "field 'usernameSuccess'");
        target.usernameProgress = Utils.findRequiredView(source, R.id.username_progress, "field 'usernameProgress'");
        target.tilUsername = Utils.findRequiredViewAsType(source, R.id.til_username, "field 'tilUsername'", TextInputLayout.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'username'", EditText.class);
        target.emailSuccess = Utils.findRequiredView(source, R.id.email_success, "field 'emailSuccess'");
        target.emailProgress = Utils.findRequiredView(source, R.id.email_progress, "field 'emailProgress'");
        target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'email'", EditText.class);
        target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
        target.goButton = Utils.findRequiredViewAsType(source, R.id.ib_go, "field 'goButton'", Button.class);
        target.forgotUsername = Utils.findRequiredViewAsType(source, R.id.tv_forgot_username, "field 'forgotUsername'", TextView.class);
        target.signUpOrLogin = Utils.findRequiredViewAsType(source, R.id.tv_signup_or_login, "field 'signUpOrLogin'", TextView.class);
        target.termsView = Utils.findRequiredViewAsType(source, R.id.tv_tos, "field 'termsView'", TextView.class);
        target.logoTop = Utils.findRequiredView(source, R.id.logo_top, "field 'logoTop'");
        target.logoBottom = Utils.findRequiredView(source, R.id.logo_bottom, "field 'logoBottom'");
        target.appName = Utils.findRequiredView(source, R.id.tv_app_name, "field 'appName'");
    }
}
