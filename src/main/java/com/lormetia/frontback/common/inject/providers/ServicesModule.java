/*
 * Provides the AWS pieces for uploads. The first is a Cognito caching credentials provider bound
 * to one identity pool string and the US East 1 region. The second is an S3Uploader built from
 * that provider plus a Context, StorIOSQLite and NotificationManager.
 */
package com.lormetia.frontback.common.inject.providers;

import android.app.NotificationManager;
import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.lormetia.frontback.services.postjob.S3Uploader;

public class ServicesModule {
    AWSCredentialsProvider provideCredentialsProvider(Context context) {
        return new CognitoCachingCredentialsProvider(context,
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                Regions.US_EAST_1);
    }

    /**
     * Returns an S3Uploader whatever the method name suggests, and each call creates a new one.
     */
    S3Uploader provideNotificationService(Context context,
                                          AWSCredentialsProvider credentialsProvider,
                                          com.pushtorefresh.storio.sqlite.StorIOSQLite storIOSQLite,
                                          NotificationManager notificationManager) {
        return new S3Uploader(context, credentialsProvider, storIOSQLite, notificationManager);
    }
}
