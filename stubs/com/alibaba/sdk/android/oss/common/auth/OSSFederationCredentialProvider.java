// Stand-in for the Aliyun OSS SDK's STS credential provider: OSSClient asks it for a token before each request.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {
    public abstract OSSFederationToken getFederationToken();
}
