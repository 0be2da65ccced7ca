/*
 * Handles the back and add-seal clicks on the seal list screen. Adding a seal depends on the
 * stored user. If isAutherized is true, the signature drawing screen opens with request code 30.
 * Otherwise, if isCommit is true, a notice is shown. Failing both, a confirm dialog offers
 * certification through CertificationGoListener or closes through CertificationCancelListener.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UserInfo;
import app.account.AccountSession;
import app.util.ToastUtils;

class SealManageClickListener implements View.OnClickListener {
    final SealManageListActivity activity;
    SealManageClickListener(SealManageListActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_back:
                activity.onBackPressed();
                break;
            case R.id.fl_add_seal: {
                UserInfo userInfo = AccountSession.getInstance().loadUserInfo(activity);
                // With no stored user info the click does nothing.
                if (userInfo != null) {
                    if (userInfo.isAutherized()) {
                        activity.openActivity(SignaturePaint2Activity.class, true, 30);
                    } else if (userInfo.isCommit()) {
                        ToastUtils.showSnackbarResource(v, R.string.desc_upload_p_certified_not_added);
                    } else {
                        // isAutherized is checked before isCommit, so a user for whom both are
                        // true goes straight to drawing.
                        activity.showConfirmDialog(activity.getString(R.string.desc_before_creating_need_certification),
                                new CertificationGoListener(this), activity.getString(R.string.go_certification),
                                new CertificationCancelListener(this), activity.getString(R.string.cancel)
                        );
                    }
                }
                break;
            }
        }
    }
}
