// Stand-in for the AWS SDK's Cognito credentials provider: no Cognito here, and no credentials are handed out (the back-end replacement does not check S3 signatures).
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }

    @Override public void refresh() {}
}
