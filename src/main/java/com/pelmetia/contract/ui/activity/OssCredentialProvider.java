/*
 * Gives the OSS client the federation token stored on the activity by OssUploadTokenCallback,
 * copying its key id, secret, security token and expiry into a new OSSFederationToken each time it
 * is asked. It returns null while no token has been stored.
 */
package com.pelmetia.contract.ui.activity;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

class OssCredentialProvider extends OSSFederationCredentialProvider {
    final PDFContractCreateImgActivity activity;

    OssCredentialProvider(PDFContractCreateImgActivity activity) {
        this.activity = activity;
    }
    @Override
    public OSSFederationToken getFederationToken() {
        return activity.federationToken != null ? new OSSFederationToken(activity.federationToken.AccessKeyId, activity.federationToken.AccessKeySecret,
                activity.federationToken.SecurityToken, activity.federationToken.Expiration) : null;
    }
}
