/*
 * Application startup plus shared service access. onCreate returns early in the LeakCanary
 * analyzer process; otherwise it stores the static instance, starts the third-party libraries, and
 * then runs injection to fill dataManager and imagePipeline. Those fields must be set before
 * Fresco.initialize and dataManager.start read them. The accessors build a bus, an analytics
 * client and two REST services on their first call. They are synchronized, so concurrent first
 * calls share one object.
 */
package com.lormetia.frontback;

import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.receivers.ConnectivityReceiver;
import com.lormetia.frontback.common.utils.SessionStarter;
import com.lormetia.frontback.services.JobServices;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.FacebookSdk;
import com.squareup.leakcanary.LeakCanary;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lormetia.frontback.API.RequestUtils;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import retrofit.RestAdapter;

public class MyApplication extends android.support.multidex.MultiDexApplication {

    /**
     * Null until injection in onCreate, which calls start() on it as the last startup step.
     */
    SessionStarter dataManager;

    ImagePipelineConfig imagePipeline;

    // The older screens (root package, jobs/, adapters/, widgets/) reach the application through
    // the static accessors at the end of this class; their objects are built on first use.
    private static MyApplication applicationInstance;
    private static Bus busInstance;
    private MixpanelAPI mixpanelAPI;
    private RequestUtils.FrontbackService frontbackService;
    private RequestUtils.AmazonService amazonService;

    @Override
    public void onCreate() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);
        super.onCreate();
        // Set before the init calls, so the static accessors have a context from here on; in the
        // analyzer process it stays null.
        applicationInstance = this;


        // The native loading handler is installed before Fresco.initialize runs further down.
        initFresco();

        com.jakewharton.threetenabp.AndroidThreeTen.init(this);
        initCalligraphy();
        initCrashReporting();
        initFacebook();
        initTwitter();
        initPlaceholder();
        initBranch();
        initAmplitude();

        // Injection must come before the next two statements, which read imagePipeline and
        // dataManager. The user component is cleared right after injecting.
        Injector.init(this);
        Injector.getUserComponent().inject(this);
        Injector.clearUserComponent();

        com.facebook.drawee.backends.pipeline.Fresco.initialize(this, imagePipeline);
        JobServices.scheduleAll(this);
        new ConnectivityReceiver().register(this);
        // All entries in the job queue preferences file are erased at every application start.
        getSharedPreferences("Frontback.JobQueue", MODE_PRIVATE).edit().clear().apply();
        dataManager.start();
    }

    private void initFresco() {
        com.facebook.common.soloader.SoLoaderShim.setHandler(FrescoLogger.create(this));
    }

    private void initAmplitude() {
        // Analytics starts with its key from resources, foreground and session tracking turned on,
        // and logging turned off.
        com.amplitude.api.Amplitude.getInstance().initialize(this, getString(R.string.amplitude_key)).enableForegroundTracking(this).enableLogging(false).trackSessionEvents(true);
    }

    private void initCalligraphy() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.font_regular))
                .build());
    }

    private void initPlaceholder() {
    }

    private void initBranch() {
        io.branch.referral.Branch.getAutoInstance(this);
    }

    private void initFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    private void initCrashReporting() {
        // The crash core is built enabled and registered with Fabric together with Answers and
        // Beta.
        com.crashlytics.android.core.CrashlyticsCore core = new com.crashlytics.android.core.CrashlyticsCore.Builder().disabled(false).build();
        com.crashlytics.android.Crashlytics crashlytics = new com.crashlytics.android.Crashlytics.Builder().core(core).build();
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.answers.Answers(), new com.crashlytics.android.beta.Beta(), crashlytics);
    }

    private void initTwitter() {
        // Both Twitter credentials are read from string resources.
        String key = getString(R.string.twitter_consumer_key);
        String secret = getString(R.string.twitter_consumer_secret);

        TwitterAuthConfig authConfig = new TwitterAuthConfig(key, secret);
        com.twitter.sdk.android.core.Twitter.initialize(new TwitterConfig.Builder(this)
                .twitterAuthConfig(authConfig)
                .debug(false)
                .build());
    }

    // ---------------------------------------------------------------------------------------
    // Accessors of the older screens

    public static MyApplication getApplicationInstance() {
        // Null before onCreate runs and in the LeakCanary analyzer process.
        return applicationInstance;
    }

    /** One event bus for the older screens and jobs; they post from background threads too. */
    public static synchronized Bus getBusInstance() {
        if (busInstance == null) {
            // ThreadEnforcer.ANY lets registration and posting happen on any thread, not only the
            // main one.
            busInstance = new Bus(ThreadEnforcer.ANY);
        }
        return busInstance;
    }

    public static SharedPreferences getSharedPrefs() {
        // Uses the stored application instance as the context, so it needs onCreate to have run.
        return PreferenceManager.getDefaultSharedPreferences(applicationInstance);
    }

    public synchronized MixpanelAPI getMixpanelAPIInstance() {
        if (mixpanelAPI == null) {
            // Created once with the token from resources and reused after that.
            mixpanelAPI = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
        }
        return mixpanelAPI;
    }

    public synchronized RequestUtils.FrontbackService getFrontbackService() {
        if (frontbackService == null) {
            // Built once against the server address from RequestUtils and cached in the field.
            frontbackService = new RestAdapter.Builder()
                    .setEndpoint(RequestUtils.getFrontbackAPIServer())
                    .build()
                    .create(RequestUtils.FrontbackService.class);
        }
        return frontbackService;
    }

    public synchronized RequestUtils.AmazonService getAmazonService() {
        if (amazonService == null) {
            // Built once with the upload path from resources as its endpoint.
            amazonService = new RestAdapter.Builder()
                    .setEndpoint(getString(R.string.frontback_s3_upload_path))
                    .build()
                    .create(RequestUtils.AmazonService.class);
        }
        return amazonService;
    }
}
