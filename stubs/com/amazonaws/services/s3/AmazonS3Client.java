// Stand-in for the AWS SDK's AmazonS3Client: the endpoint a bucket name maps to.
package com.amazonaws.services.s3;

import com.amazonaws.auth.AWSCredentialsProvider;

public class AmazonS3Client {
    public AmazonS3Client(AWSCredentialsProvider credentialsProvider) {}

    /** The object URL: a bucket given as an http(s) URL is used as the base (the back-end replacement), else the public S3 host. */
    public String getResourceUrl(String bucket, String key) {
        if (bucket.startsWith("http://") || bucket.startsWith("https://")) {
            return bucket.endsWith("/") ? bucket + key : bucket + "/" + key;
        }
        return "https://" + bucket + ".s3.amazonaws.com/" + key;
    }
}
