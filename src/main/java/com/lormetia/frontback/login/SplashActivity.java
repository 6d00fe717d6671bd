/*
 * Opens MainFeedActivity straight away and finishes, so this activity does not stay on the back
 * stack. Its onCreate, onStart and onResume each report their time to AppStartTrace before calling
 * super.
 */
package com.lormetia.frontback.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lormetia.frontback.feed.MainFeedActivity;
import com.google.firebase.perf.metrics.AppStartTrace;

public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.login.SplashActivity");
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainFeedActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.login.SplashActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.login.SplashActivity");
        super.onStart();
    }
}
