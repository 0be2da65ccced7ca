/*
 * Supplies the OSS SDK with credentials from the activity's federationToken each time they are
 * requested, building a new OSSFederationToken from its key id, secret, security token and
 * expiration. It returns null while no token has been fetched.
 */
package com.pelmetia.contract.ui.activity;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

class FederationTokenProvider2 extends OSSFederationCredentialProvider {
  final PersonnalSettingActivity activity;

  FederationTokenProvider2(PersonnalSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public OSSFederationToken getFederationToken() {
    return activity.federationToken != null ? new OSSFederationToken(activity.federationToken.AccessKeyId,
        activity.federationToken.AccessKeySecret, activity.federationToken.SecurityToken,
        activity.federationToken.Expiration) : null;
  }
}
