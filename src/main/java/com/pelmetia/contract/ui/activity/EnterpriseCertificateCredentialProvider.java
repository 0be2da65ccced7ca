/*
 * Supplies OSS upload credentials from the certificate activity's federationToken field, which is
 * read on every call. A token stored later is therefore used without replacing the provider. With
 * no token stored, it returns null.
 */
package com.pelmetia.contract.ui.activity;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

class EnterpriseCertificateCredentialProvider extends OSSFederationCredentialProvider {
    final EnterpriseCertificateActivity activity;

    EnterpriseCertificateCredentialProvider(EnterpriseCertificateActivity enterprisecertificateactivity) {
        super();
        activity = enterprisecertificateactivity;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        return activity.federationToken == null ? null : new OSSFederationToken(activity.federationToken.AccessKeyId, activity.federationToken.AccessKeySecret, activity.federationToken.SecurityToken, activity.federationToken.Expiration);
    }
}
