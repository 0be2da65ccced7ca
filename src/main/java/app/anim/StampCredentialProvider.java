/*
 * Gives the OSS client credentials built from the renderer's federation token. The token is read
 * on every call, so a token stored later is picked up, and null is returned while none has been
 * fetched.
 */
package app.anim;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

class StampCredentialProvider extends OSSFederationCredentialProvider {
    final StampPageRenderer owner;

    StampCredentialProvider(StampPageRenderer owner) {
        this.owner = owner;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        return (null == owner.federationToken) ? null : new OSSFederationToken(owner.federationToken.AccessKeyId,
                owner.federationToken.AccessKeySecret, owner.federationToken.SecurityToken, owner.federationToken.Expiration);
    }
}
