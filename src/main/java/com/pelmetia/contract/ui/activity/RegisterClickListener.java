/*
 * Dispatches the register screen's taps: back, toggling the protocol box, clearing the three text
 * fields, requesting an SMS code and submitting the registration.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class RegisterClickListener implements View.OnClickListener {
    final UserRegisterActivity activity;

    RegisterClickListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /* 返回 */
            case R.id.tv_back: {
                activity.onBackPressed();
                break;
            }

            /* 协议 */
            case R.id.tv_reader_protocol: {
                // Toggling the protocol box re-evaluates the register button. The button is
                // enabled from the boolean that isFormFilled returns.
                activity.protocolView.setSelected(!activity.protocolView.isSelected());
                activity.registButton.setEnabled(activity.isFormFilled());
                break;
            }

            /* 清除用户名/手机号 */
            case R.id.iv_clean_phone: {
                activity.phoneEdit.setText("");
                break;
            }

            /* 清除密码 */
            case R.id.iv_clean_pwd: {
                activity.pwdEdit.setText("");
                break;
            }

            /* 清除确认密码 */
            case R.id.iv_clean_pwd_corfirm: {
                activity.confirmPwdEdit.setText("");
                break;
            }

            /* 获取验证码 */
            case R.id.tv_regist_get_code: {
                // The keyboard is hidden first. The check runs only when checkPhone passes, and
                // checkPhoneFree gets true, the flag that in RegisterCodeCallback lets a
                // successful check continue into sendRegisterCode.
                activity.hideInputMethodManager(view);
                if (activity.checkPhone()) {
                    activity.checkPhoneFree(activity.phoneEdit.getText().toString(), true);
                }
                break;
            }

            case R.id.btn_regist: {
                // Submitting delegates entirely to register; unlike the code request, this case
                // does not hide the keyboard.
                activity.register();
                break;
            }
        }
    }
}
