// Stand-in for the Aliyun OSS SDK's result base type.
package com.alibaba.sdk.android.oss.model;

public class OSSResult {
}
