/*
 * Binds the create-account screen's views to fields of a CreateAccountActivity, and unbind() later
 * clears them. Either constructor looks up each view by id in a source view, which defaults to the
 * window's decor view, and stores it on the target. The lookups use ButterKnife's required-view
 * helpers, so a layout that lacks one of these ids fails when the binding is built rather than
 * leaving a null field. Binding must happen after the activity has set its content view, and
 * unbind may run only once.
 */
package com.lormetia.frontback.login;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class CreateAccountActivity_ViewBinding implements Unbinder {
    /**
     * Held only so that unbind() can reach the bound fields; it is set to null there to mark the
     * binding as cleared.
     */
    private CreateAccountActivity target;

    public CreateAccountActivity_ViewBinding(CreateAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CreateAccountActivity_ViewBinding(CreateAccountActivity target, View source) {
        this.target = target;

        target.facebook = Utils.findRequiredViewAsType(source, R.id.facebook_login_button, "field 'facebook'", ImageView.class);
        target.twitter = Utils.findRequiredViewAsType(source, R.id.twitter_login_button, "field 'twitter'", ImageView.class);
        target.google = Utils.findRequiredViewAsType(source, R.id.google_login_button, "field 'google'", ImageView.class);
        // username and signup are stored as plain View with no type check, unlike the ImageView
        // and ViewGroup lookups around them.
        target.username = Utils.findRequiredView(source, R.id.login_button, "field 'username'");
        target.signup = Utils.findRequiredView(source, R.id.signup_button, "field 'signup'");
        target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", ViewGroup.class);
        target.logoContainer = Utils.findRequiredViewAsType(source, R.id.logo_container, "field 'logoContainer'", ViewGroup.class);
        target.groupLogoStub = Utils.findRequiredViewAsType(source, R.id.group_logo_stub, "field 'groupLogoStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        CreateAccountActivity target = this.target;
        // A second unbind() throws instead of quietly doing nothing, because the first call
        // already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.facebook = null;
        target.twitter = null;
        target.google = null;
        target.username = null;
        target.signup = null;
        target.mainContent = null;
        target.logoContainer = null;
        target.groupLogoStub = null;
    }
}
