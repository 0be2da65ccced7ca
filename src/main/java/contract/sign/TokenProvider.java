/*
 * Supplies the OSS client with credentials from the token PdfUploader currently holds. It builds a
 * new OSSFederationToken on each call and returns null while no token has arrived.
 */
package contract.sign;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

// 令牌提供者
class TokenProvider extends OSSFederationCredentialProvider {

    final PdfUploader uploader;
    
    TokenProvider(PdfUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        return uploader.token != null ? new OSSFederationToken(
                uploader.token.AccessKeyId, uploader.token.AccessKeySecret,
                uploader.token.SecurityToken, uploader.token.Expiration) : null;
    }
}
