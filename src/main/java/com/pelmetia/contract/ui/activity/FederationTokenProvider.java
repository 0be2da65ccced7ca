/*
 * Credential provider for the Alibaba Cloud OSS SDK. Each time it is asked, it builds a new token
 * from the activity's stored federation token, copying the key id, secret, security token and
 * expiration. It returns null while no token is stored.
 */
package com.pelmetia.contract.ui.activity;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

class FederationTokenProvider extends OSSFederationCredentialProvider {

    final PersonalCertificateActivity activity;

    FederationTokenProvider(PersonalCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        return activity.federationToken != null ? new OSSFederationToken(
                activity.federationToken.AccessKeyId,
                activity.federationToken.AccessKeySecret,
                activity.federationToken.SecurityToken,
                activity.federationToken.Expiration) : null;
    }
}
