// Stand-in for the AWS SDK's AWSCredentials.
package com.amazonaws.auth;

public interface AWSCredentials {
    String getAWSAccessKeyId();
    String getAWSSecretKey();
}
