/*
 * Click dispatcher for UserForgetPwdActivity that maps each view id to an activity action: going
 * back, submitting the reset, clearing one of three inputs, or requesting a reset code; any other
 * id does nothing.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class ForgetPwdClickListener implements View.OnClickListener {

    final UserForgetPwdActivity activity;

    ForgetPwdClickListener(UserForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                activity.onBackPressed();
                break;
            case R.id.btn_save:
                activity.submitReset();
                break;
            case R.id.iv_confirm_pwd_delete:
                activity.confirmPwdInput.setText("");
                break;
            case R.id.iv_phone_delete:
                activity.phoneInput.setText("");
                break;
            case R.id.iv_review_pwd_delete:
                activity.reviewPwdInput.setText("");
                break;
            case R.id.tv_foget_get_code:
                // The keyboard is hidden before validation, and the code request is sent only when
                // validatePhone returns true.
                activity.hideInputMethodManager(view);
                if (activity.validatePhone()) {
                    activity.requestResetCode();
                }
                break;
        }
    }
}
