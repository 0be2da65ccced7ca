/*
 * Dispatches taps on the login screen: toggling the saved-account list, opening the register or
 * forgot-password screens, and starting login.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class LoginClickListener implements View.OnClickListener {
    final UserLoginActivity activity;

    LoginClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /* 记录 点击 */
            case R.id.fl_record: {
                // Taps are ignored while an animation runs or when recordHeight is 0, because the
                // margin animation scales by recordHeight and would move nothing.
                if (activity.recordVisible || activity.recordHeight == 0) {
                    break;
                }

                activity.hideInputMethodManager(view);
                // The expanded state is flipped first, so applyRecordExpanded acts on the new
                // value.
                activity.recordExpanded = !activity.recordExpanded;
                activity.applyRecordExpanded(true);
                break;
            }

            /* 注册 */
            case R.id.tv_new_user: {
                activity.openActivity(UserRegisterActivity.class);
                break;
            }

            /* 登录 */
            case R.id.btn_login: {
                // The keyboard is hidden before login() starts the login.
                activity.hideInputMethodManager(view);
                activity.login();
                break;
            }

            /* 忘记密码 */
            case R.id.tv_forget_pwd: {
                activity.openActivity(UserForgetPwdActivity.class);
                break;
            }
        }
    }
}
