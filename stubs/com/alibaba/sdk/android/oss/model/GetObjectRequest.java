// Stand-in for the Aliyun OSS SDK's get-object request.
package com.alibaba.sdk.android.oss.model;

public class GetObjectRequest extends OSSRequest {
    private final String bucketName, objectKey;

    public GetObjectRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
