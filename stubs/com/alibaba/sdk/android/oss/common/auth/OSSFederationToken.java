// Stand-in for the Aliyun OSS SDK's STS token.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSFederationToken {
    private final String securityToken;

    // The stand-in store does not sign requests, so only the security token is kept (OSSClient sends it).
    public OSSFederationToken(String accessKeyId, String secretKeyId, String securityToken, String expiration) {
        this.securityToken = securityToken;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
