package com.lormetia.frontback;

import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.receivers.ConnectivityReceiver;
import com.lormetia.frontback.common.utils.SessionStarter;
import com.lormetia.frontback.services.JobServices;
import com.facebook.imagepipeline.f.h;
import com.facebook.n;
import com.squareup.leakcanary.LeakCanary;
import com.twitter.sdk.android.core.q;
import com.twitter.sdk.android.core.t;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends android.support.d.b_2 {

    SessionStarter dataManager;

    h imagePipeline;

    @Override
    public void onCreate() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);
        super.onCreate();


        // The logger is set before anything else uses the image pipeline.
        initFresco();

        com.e.b.a_2.a(this);
        initCalligraphy();
        initCrashReporting();
        initFacebook();
        initTwitter();
        initPlaceholder();
        initBranch();
        initAmplitude();

        // Injection fills dataManager and imagePipeline. The pipeline setup and
        // dataManager.start() below read those fields, so injection must come first.
        Injector.init(this);
        Injector.getUserComponent().a(this);
        // The component is cleared right after injection, and the injected fields keep their
        // references.
        Injector.clearUserComponent();

        com.facebook.drawee.a.a.b_2.a(this, imagePipeline);
        JobServices.scheduleAll(this);
        new ConnectivityReceiver().register(this);
        // The job-queue preferences are wiped on every launch, after the jobs have been scheduled.
        getSharedPreferences("Frontback.JobQueue", MODE_PRIVATE).edit().clear().apply();
        dataManager.start();
    }

    private void initFresco() {
        com.facebook.common.i.a_2.a(FrescoLogger.create(this));
    }

    private void initAmplitude() {
        com.a.a.a_2.a().a(this, getString(R.string.amplitude_key)).a(this).a(false).b(true);
    }

    private void initCalligraphy() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.font_regular))
                .build());
    }

    private void initPlaceholder() {
    }

    private void initBranch() {
        io.branch.referral.d_2.a(this);
    }

    private void initFacebook() {
        n.a(getApplicationContext());
    }

    private void initCrashReporting() {
        com.b.a.c.i crashlytics = new com.b.a.c.i.a_2().a(false).a();
        com.b.a.a_2 core = new com.b.a.a_2.a_3().a(crashlytics).a();
        io.a.a.a.c_2.a(this, new com.b.a.a.a_2(), new com.b.a.b.c_2(), core);
    }

    private void initTwitter() {
        String key = getString(R.string.twitter_consumer_key);
        String secret = getString(R.string.twitter_consumer_secret);

        q authConfig = new q(key, secret);
        com.twitter.sdk.android.core.n.a(new t.a_2(this)
                .a(authConfig)
                .a(false)
                .a());
    }
}
