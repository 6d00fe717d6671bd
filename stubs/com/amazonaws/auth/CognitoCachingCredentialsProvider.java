// Stand-in for the AWS SDK's Cognito credentials provider: no Cognito here; it hands out an anonymous identity for the pool (the back-end replacement does not check S3 signatures).
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    private final String identityPoolId;
    private final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public String getIdentityPoolId() { return identityPoolId; }
    public Regions getRegion() { return region; }

    @Override
    public AWSCredentials getCredentials() {
        return new AWSCredentials() {
            @Override public String getAWSAccessKeyId() { return "anonymous:" + identityPoolId; }
            @Override public String getAWSSecretKey() { return ""; }
        };
    }

    @Override public void refresh() {}
}
