/*
 * Shows the bundled open source licences page: onCreate inflates the layout and loads an HTML file
 * from the app's assets into its WebView, and each lifecycle hook records its time with
 * AppStartTrace first.
 */
package com.lormetia.frontback.settings;

import android.os.Bundle;
import android.webkit.WebView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.google.firebase.perf.metrics.AppStartTrace;

public class OpenSourceLicensesActivity  extends ToolbarActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.settings.OpenSourceLicensesActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source_licenses);
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/open_source_licenses.html");
    }

    @Override protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.settings.OpenSourceLicensesActivity");
        super.onResume();
    }

    @Override protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.settings.OpenSourceLicensesActivity");
        super.onStart();
    }
}
