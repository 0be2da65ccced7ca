// Stand-in for the Aliyun OSS SDK's request base type.
package com.alibaba.sdk.android.oss.model;

public class OSSRequest {
}
