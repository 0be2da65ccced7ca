/*
 * Credential provider for the storage SDK that builds a federation token from the token the
 * signature screen last received.
 */
package com.pelmetia.contract.ui.activity;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

class FederationTokenProvider3 extends OSSFederationCredentialProvider {
    final SignaturePaint2Activity activity;

    FederationTokenProvider3(SignaturePaint2Activity activity) {
        this.activity = activity;
    }

    public OSSFederationToken getFederationToken() {
        // Returns null when no token has been fetched yet. Otherwise it copies the key id, secret,
        // security token and expiration.
        return this.activity.token != null ? new OSSFederationToken(this.activity.token.AccessKeyId, this.activity.token.AccessKeySecret, this.activity.token.SecurityToken, this.activity.token.Expiration) : null;
    }
}
