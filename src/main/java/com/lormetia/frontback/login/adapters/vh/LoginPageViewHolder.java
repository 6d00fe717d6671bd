/*
 * List item holder for the login page: the constructor binds its views through ButterKnife and
 * registers itself as click listener on the five buttons, and onClick routes each tap by view id
 * to one LoginPageListener callback. The logo view is bound but gets no listener. bindItem expects
 * a FeedPost and casts to it, so other item types throw ClassCastException.
 */
package com.lormetia.frontback.login.adapters.vh;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.FeedPost;

public class LoginPageViewHolder extends SubscriptionViewHolder implements View.OnClickListener {

    private final LoginPageListener listener;

    @BindView(R.id.facebook_login_button)
    ImageView facebookLoginButton;

    @BindView(R.id.google_login_button)
    ImageView googleLoginButton;

    @BindView(R.id.twitter_login_button)
    ImageView twitterLoginButton;

    @BindView(R.id.login_button)
    Button loginButton;

    @BindView(R.id.signup_button)
    Button signupButton;

    @BindView(R.id.logo_top)
    View logoTop;


    public LoginPageViewHolder(View itemView, LoginPageListener listener) {
        super(itemView);
        // Must run before the setOnClickListener calls below, because it fills the @BindView
        // fields, which are null until then.
        ButterKnife.bind(this, itemView);
        this.listener = listener;

        facebookLoginButton.setOnClickListener(this);
        twitterLoginButton.setOnClickListener(this);
        googleLoginButton.setOnClickListener(this);
        signupButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    public void bindPost(FeedPost post) {
    }

    @Override
    public void onClick(View v) {
        // Any view id without a case here is ignored.
        switch (v.getId()) {
            case R.id.facebook_login_button:
                listener.onFacebookClicked();
                break;
            case R.id.twitter_login_button:
                listener.onTwitterClicked();
                break;
            case R.id.google_login_button:
                listener.onGoogleClicked();
                break;
            case R.id.login_button:
                listener.onLoginClicked();
                break;
            case R.id.signup_button:
                listener.onSignupClicked();
                break;
        }
    }

    @Override
    public void bindItem(Object item) {
        bindPost((FeedPost)item);
    }

    /**
     * Callbacks for the page's buttons, one per button; each tap triggers exactly one of them.
     */
    public interface LoginPageListener {
        void onLoginClicked();

        void onSignupClicked();

        void onFacebookClicked();

        void onGoogleClicked();

        void onTwitterClicked();
    }
}
