// Stand-in for the Aliyun OSS SDK's put-object result (the app reads no member).
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult extends OSSResult {
}
