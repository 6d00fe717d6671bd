/*
 * Hosts one settings fragment, chosen from the launching intent, and sends activity results and
 * back presses to it. startWithType writes the type and animate extras that onCreate reads back.
 * The fragment is added only on a fresh start and looked up again after a restore. The hosted
 * fragment must implement BackPressHandler, because onBackPressed asks it before leaving. The
 * custom-tabs opener is bound in onStart and unbound in onStop, and onDestroy clears the stream
 * component that onCreate injected from.
 */
package com.lormetia.frontback.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.settings.fragments.FeedSettingsFragment;
import com.lormetia.frontback.settings.fragments.PushSettingsFragment;
import com.lormetia.frontback.settings.fragments.SettingsFragment;
import com.lormetia.frontback.settings.account.CustomTabsOpener;
import com.google.firebase.perf.metrics.AppStartTrace;

public class SettingsActivity extends ToolbarActivity {

    public final static boolean isProduction = "production".equals("production");

    // Implemented by the hosted fragment; back navigation only happens when it returns true.
    public interface BackPressHandler {
        boolean canGoBack();
    }

    /**
     * Refers to the same object as fragment, cast once in onCreate; every later back press is
     * delegated to it.
     */
    private BackPressHandler backPressHandler;
    private android.support.v4.app.Fragment fragment;
    private boolean animateTransition;

    private CustomTabsOpener customTabsOpener = new CustomTabsOpener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle step passes this class name to the matching AppStartTrace
        // launcher-activity timestamp.
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.settings.SettingsActivity");
        super.onCreate(savedInstanceState);
        // Injects from the stream component, which onDestroy clears again with
        // Injector.clearStreamComponent.
        Injector.getStreamComponent().inject(this);

        // A missing extra gives false, so an intent built without startWithType gets no custom
        // transition on back.
        animateTransition = getIntent().getBooleanExtra(ANIMATE_TRANSITION_EXTRA, false);

        setContentView(R.layout.activity_settings);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        if (savedInstanceState == null) {
            String type = getIntent().getStringExtra(TYPE_EXTRA);
            // A switch on a null String throws NullPointerException, so a missing extra becomes
            // DEFAULT first; startWithType(source, null, false) therefore opens SettingsFragment.
            if (type == null) {
                type = DEFAULT;
            }
            // "push" and "feed" select their own fragment; any other type opens general settings.
            switch (type) {
                case DEFAULT:
                    fragment = new SettingsFragment();
                    break;
                case "push":
                    fragment = new PushSettingsFragment();
                    break;
                case "feed":
                    fragment = new FeedSettingsFragment();
                    break;
                default:
                    fragment = new SettingsFragment();
                    break;
            }
            // Adding the fragment only when savedInstanceState is null keeps a restored activity
            // from placing a second fragment over the one the FragmentManager restores.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fSettings, fragment)
                    .commit();
        } else {
            // After a restore, the fragment field is filled from the container instead of creating
            // a new fragment.
            fragment = getSupportFragmentManager().findFragmentById(R.id.fSettings);
        }
        // Any hosted fragment that does not implement BackPressHandler makes this cast throw
        // ClassCastException during onCreate.
        backPressHandler = (BackPressHandler) fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every result to the hosted fragment, whatever its requestCode.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.settings.SettingsActivity");
        super.onStart();
        // Bound here and unbound in onStop, so the opener is bound only while the activity is
        // started.
        customTabsOpener.bind(this);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.settings.SettingsActivity");
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        customTabsOpener.unbind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls cancelAuthorize on a new TwitterAuthClient before the stream component is cleared.
        new com.twitter.sdk.android.core.identity.TwitterAuthClient().cancelAuthorize();

        Injector.clearStreamComponent();
    }

    @Override
    public void onBackPressed() {
        // When the fragment returns false the press is consumed and the activity stays open.
        if (backPressHandler.canGoBack()) {
            super.onBackPressed();

            if (animateTransition) {
                // Plays the reverse of the right_slide_in and left_slide_out pair that
                // startWithType applies when animate is true.
                overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
            }
        }
    }

    private static final String ANIMATE_TRANSITION_EXTRA = "ANIMATE_TRANSITION_EXTRA";
    private static final String TYPE_EXTRA = "TYPE_EXTRA";
    private static final String DEFAULT = "default";

    /**
     * The type selects the fragment: "push" and "feed" open their own screens, and any other
     * value, including null, opens general settings.
     */
    public static void startWithType(Activity source, String type, boolean animate) {
        Intent intent = new Intent(source, SettingsActivity.class);
        intent.putExtra(ANIMATE_TRANSITION_EXTRA, animate);
        intent.putExtra(TYPE_EXTRA, type);
        source.startActivity(intent);

        if (animate) {
            // Must follow startActivity, so the slide applies to the transition that was just
            // started.
            source.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
        }
    }

    public static void openStorePage(Activity source) {
        final String appPackageName = source.getPackageName();
        // If no installed app handles market URIs, startActivity throws ActivityNotFoundException
        // and the same package id is opened as the web store page over https instead.
        try {
            source.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            source.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
