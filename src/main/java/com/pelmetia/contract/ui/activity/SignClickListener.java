/*
 * Click handler shared by the sign activity's back, next-step, prompt-add and add-seal views,
 * dispatching on view id. Next step chooses between an SMS-verified submit and a direct submit.
 * The add-seal path checks the stored user info before allowing seal creation and sends
 * uncertified users to a certificate prompt whose buttons use the two certificate listeners.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.view.View;

import app.account.AccountSession;
import app.util.ToastUtils;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UserInfo;

class SignClickListener implements View.OnClickListener {
    final PDFContractSignActivity activity;

    SignClickListener(PDFContractSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back: {
                activity.onBackPressed();
                break;
            }
            case R.id.tv_next_step: {
                // For contract type 1 the SMS dialog opens only when the current actor owns the
                // contract or an unsigned stamp exists; otherwise the user is asked to add a
                // signature. Other types submit without a code.
                if (activity.contract.type == 1) {
                    if (AccountSession.getInstance().getActorId(activity) == activity.contract.userId
                            || activity.hasUnsignedStamp()) {
                        activity.showSmsDialog();
                    } else {
                        ToastUtils.showSnackbarResource(v, R.string.please_added_you_sign);
                    }

                } else {
                    activity.submitWithoutCode();
                }
                break;
            }
            case R.id.tv_prompt_add: {
                // A non-null requestCall means a request is in flight, so a second tap does not
                // start another.
                if (activity.requestCall == null) {
                    activity.loadSealList();
                }
                break;
            }
            case R.id.fl_sign_add: {
                UserInfo info = AccountSession.getInstance().loadUserInfo(activity);
                // Without stored user info nothing happens; a committed certification shows a
                // notice and stops.
                if (info == null) return;
                if (info.isCommit()) {
                    ToastUtils.showSnackbarResource(v, R.string.desc_upload_p_certified_not_added);
                    return;
                }
                if (!info.isAutherized()) {
                    activity.showConfirmDialog(activity.getString(R.string.desc_before_creating_need_certification)
                            , new CertificateConfirmListener(SignClickListener.this)
                            , activity.getString(R.string.go_certification)
                            , new CertificateCancelListener(SignClickListener.this)
                            , activity.getString(R.string.cancel));
                } else {
                    // For an authorized user the seal management screen opens only when no seals
                    // are loaded, passing the list action path and request code 33.
                    if (activity.seals.size() == 0) {
                        Bundle extra = new Bundle();
                        extra.putString("action", "stamp/v_1_0_0/stamp/getStampListBySelfAllForApp");
                        activity.openActivity(SealManageListActivity.class, extra, true, 33);
                    }
                }
                break;
            }
        }
    }
}
