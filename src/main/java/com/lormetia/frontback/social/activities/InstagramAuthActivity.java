/*
 * Runs an OAuth implicit-grant login for Instagram inside a WebView and returns the access token
 * to the calling activity. onCreate loads the authorize URL from getAuthUrl, and the nested
 * WebViewClient shows the progress bar while each page loads. The client checks every navigation
 * for the callback prefix. On a callback it reads access_token and finishes with RESULT_OK and the
 * token under RESULT_KEY, or finishes with RESULT_CANCELED when no token is present. The
 * start-trace calls in onCreate, onStart and onResume record lifecycle times for Firebase
 * Performance.
 */
package com.lormetia.frontback.social.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormetia.frontback.R;

public class InstagramAuthActivity extends Activity {

    private WebView webView;
    private View progressBar;
    private InstagramWebViewClient webClient;


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        // Records the create time for the Firebase Performance app-start trace before any other
        // work runs.
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.social.activities.InstagramAuthActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.webView);
        // progressBar is assigned before this client can fire, because its page callbacks
        // dereference the field.
        webClient = new InstagramWebViewClient();
        webView.setWebViewClient(webClient);
        // Enabling JavaScript is the reason for the SetJavaScriptEnabled lint suppression on this
        // method.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Navigation starts here. From this point the flow continues only in
        // InstagramWebViewClient callbacks.
        webView.loadUrl(getAuthUrl());
    }

    /**
     * The launcher reads the token from the result Intent under RESULT_KEY when the result code is
     * RESULT_OK.
     */
    private void finishWithToken(String token) {
        final Intent intent = new Intent();
        intent.putExtra(RESULT_KEY, token);
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * The Intent is empty but still set, so the caller gets RESULT_CANCELED with a non-null data
     * Intent.
     */
    private void cancelAuth() {
        final Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);

        finish();
    }

    /**
     * The constants are appended as-is, with no URL encoding. response_type=token asks the server
     * to return the token directly in the redirect.
     */
    private static String getAuthUrl() {
        return "https://instagram.com/oauth/authorize/?" +
                "client_id=" + INSTAGRAM_CLIENT_ID + "&" +
                "redirect_uri=" + INSTAGRAM_CALLBACK_URL + "&" +
                "response_type=token";
    }

    /**
     * An inner class, so its callbacks share the activity's progressBar and can call
     * finishWithToken and cancelAuth.
     */
    private class InstagramWebViewClient extends WebViewClient {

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
            // The WebView loads the URL itself unless the callback was handled, which the return
            // value marks.
            view.setVisibility(View.VISIBLE);
            boolean consumed = true;

            // Only URLs with the callback prefix are intercepted. An ordinary page such as the
            // login form returns false and the WebView follows it.
            if(!url.isEmpty() && url.startsWith(INSTAGRAM_CALLBACK_URL)) {
                // The token is the value of access_token, up to the next '&'. For example,
                // ig<id>://callback#access_token=abc yields abc. An empty or missing token cancels.
                final String marker = "access_token=";
                final int start = url.indexOf(marker);
                final String token = start < 0 ? "" : url.substring(start + marker.length()).split("&")[0];
                if (!token.isEmpty()) {
                    finishWithToken(token);
                } else {
                    cancelAuth();
                }
            } else {
                consumed = false;
            }
            return consumed;
        }

    }

    @Override
    protected void onResume() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.social.activities.InstagramAuthActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.social.activities.InstagramAuthActivity");
        super.onStart();
    }

    /**
     * Used in the authorize URL and, through INSTAGRAM_CALLBACK_URL, in the prefix check that ends
     * the flow.
     */
    public static final String INSTAGRAM_CLIENT_ID = "YOUR_INSTAGRAM_CLIENT_ID";
    /**
     * Built from INSTAGRAM_CLIENT_ID. Only a redirect starting with this prefix ends the activity.
     */
    public static final String INSTAGRAM_CALLBACK_URL = "ig"+ INSTAGRAM_CLIENT_ID +"://callback";

    /**
     * Extra key that finishWithToken uses for the token.
     */
    public static final String RESULT_KEY = "result";
}
