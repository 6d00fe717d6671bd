package com.lormetia.frontback.social.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import com.lormetia.frontback.R;

public class TumblrAuthActivity extends Activity {
    /**
     * Holds the consumer key and secret, then the request token, then the access token once
     * retrieveAccessToken succeeds.
     */
    private DefaultOAuthConsumer oauthConsumer;
    private DefaultOAuthProvider oauthProvider;
    /**
     * Saved so that onDestroy can undo the permitAll policy set in onCreate.
     */
    private StrictMode.ThreadPolicy originalThreadPolicy;
    private View progressBar;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.social.activities.TumblrAuthActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        originalThreadPolicy = StrictMode.getThreadPolicy();
        // permitAll lets the blocking Signpost network calls run on the main thread, here and in
        // shouldOverrideUrlLoading, without StrictMode penalties. The relaxed policy stays in
        // force until onDestroy.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // Any exception is logged and the activity finishes as cancelled.
        try {
            // The key and secret come from string resources. The same consumer object is reused
            // later for the access-token exchange.
            oauthConsumer = new DefaultOAuthConsumer(getString(R.string.tumblr_consumer_key), getString(R.string.tumblr_consumer_secret));
            oauthProvider = new DefaultOAuthProvider(TUMBLR_REQUEST_TOKEN_URL, TUMBLR_ACCESS_TOKEN_URL, TUMBLR_AUTHORIZE_URL);
            progressBar = findViewById(R.id.progress_bar);
            WebView webView = findViewById(R.id.webView);
            webView.setWebViewClient(new TumblrWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            // retrieveRequestToken calls the request-token endpoint and stores the token in
            // oauthConsumer. It returns the authorize URL, carrying that token and the callback,
            // which the WebView then loads.
            webView.loadUrl(oauthProvider.retrieveRequestToken(oauthConsumer, TUMBLR_CALLBACK_URL));
        } catch (Exception e) {
            timber.log.Timber.e(e, "Error in TumblrAuthActivity(onCreate) ");
            cancelAuth();
        }
    }

    /**
     * TumblrAuthHandler reads these two extras back under the same keys.
     */
    private void finishWithTokens(String token, String tokenSecret) {
        final Intent intent = new Intent();
        intent.putExtra(RESULT_TOKEN_KEY, token);
        intent.putExtra(RESULT_TOKEN_SECRET_KEY, tokenSecret);
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * The empty Intent still gives the caller a non-null data object along with RESULT_CANCELED.
     */
    private void cancelAuth() {
        final Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Thread policy is per thread, so restoring it here stops the relaxed policy from
        // outliving the activity on the main thread.
        if (null != originalThreadPolicy) {
            StrictMode.setThreadPolicy(originalThreadPolicy);
        }
    }

    private class TumblrWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.setVisibility(View.VISIBLE);
            if (url.startsWith(TUMBLR_CALLBACK_URL)) {
                Uri uri = Uri.parse(url);
                String oauthToken = uri.getQueryParameter("oauth_token");
                String oauthVerifier = uri.getQueryParameter("oauth_verifier");

                if(oauthToken != null && oauthVerifier != null) {
                    try {
                        // Token and secret are read from oauthConsumer only after this call with
                        // the verifier, so keep this order.
                        oauthProvider.retrieveAccessToken(oauthConsumer, oauthVerifier);

                        String token = oauthConsumer.getToken();
                        String tokenSecret = oauthConsumer.getTokenSecret();
                        finishWithTokens(token, tokenSecret);
                    } catch (OAuthMessageSignerException | OAuthCommunicationException | OAuthExpectationFailedException | OAuthNotAuthorizedException e) {
                        timber.log.Timber.e(e, "Error in TumblrAuthActivity(shouldOverrideUrlLoading) ");
                        cancelAuth();
                    }
                } else {
                    cancelAuth();
                }
            }
            // The WebView loads any other URL itself; the callback URL is handled here.
            return url.startsWith(TUMBLR_CALLBACK_URL);
        }

    }

    @Override
    protected void onResume() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.social.activities.TumblrAuthActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.social.activities.TumblrAuthActivity");
        super.onStart();
    }

    /**
     * This endpoint and the next two are passed to DefaultOAuthProvider in onCreate.
     */
    private static final String TUMBLR_REQUEST_TOKEN_URL = "https://www.tumblr.com/oauth/request_token";
    private static final String TUMBLR_ACCESS_TOKEN_URL = "https://www.tumblr.com/oauth/access_token";
    private static final String TUMBLR_AUTHORIZE_URL = "https://www.tumblr.com/oauth/authorize";
    /**
     * Passed as the callback in retrieveRequestToken, and also used as the prefix that
     * shouldOverrideUrlLoading intercepts.
     */
    private static final String TUMBLR_CALLBACK_URL = "oauth://tumblr";

    /**
     * Result extra keys, shared with TumblrAuthHandler.
     */
    public static final String RESULT_TOKEN_KEY = "token";
    public static final String RESULT_TOKEN_SECRET_KEY = "secret";
}
