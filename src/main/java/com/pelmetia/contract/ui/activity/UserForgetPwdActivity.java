/*
 * Resets a forgotten password using the phone number, an SMS code, a new password and its
 * confirmation. initView looks up every view by id and attaches one shared click listener,
 * per-field text watchers and this activity as the focus listener. requestResetCode asks the
 * server to send a code. submitReset runs every validator in order and then sends resetPassword
 * through pendingCall. The result reaches handleCallback as a message code. codeTimer drives the
 * countdown label on the get-code button.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;

import retrofit2.Call;

import app.account.AccountSession;
import app.base.BaseActivity;
import app.contact.api.FileNameGenerator;
import app.util.NetworkUtils;
import app.util.ToastUtils;

public class UserForgetPwdActivity extends BaseActivity implements View.OnFocusChangeListener {
    EditText phoneInput;//手机号输入框
    ImageView phoneDelete;//手机号清除按钮
    ImageView reviewPwdDelete;//新密码清除按钮
    ImageView confirmPwdDelete;//确认密码清除按钮
    EditText reviewPwdInput, confirmPwdInput;//新密码内容,//确认密码内容
    private EditText codeInput;
    LinearLayout blankLayout;//空白区域
    TextView codeButton;//获取验证码
    Button saveButton;//保存按钮
    Call pendingCall;//保存请求
    /**
     * Stays null while no countdown runs; onFinish, onBackPressed and onDestroy reset it.
     */
    UserForgetPwdActivity.VerifyCodeTimer codeTimer;//手机验证码发送计时器
    /**
     * Created when the field is initialised, before onCreate, and shared by the back, delete,
     * get-code and save views.
     */
    private View.OnClickListener clickListener = new ForgetPwdClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_forget_pwd);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        blankLayout = (LinearLayout) findViewById(R.id.ll_blank);
        blankLayout.setOnTouchListener(new ForgetPwdTouchListener(this));
        phoneInput = (EditText) findViewById(R.id.edt_phone);
        phoneInput.setOnFocusChangeListener(this);
        phoneInput.addTextChangedListener(new ForgetPhoneWatcher(this));
        phoneDelete = (ImageView) findViewById(R.id.iv_phone_delete);
        phoneDelete.setOnClickListener(clickListener);
        reviewPwdInput = (EditText) findViewById(R.id.edt_review_pwd);
        reviewPwdInput.setOnFocusChangeListener(this);
        reviewPwdInput.addTextChangedListener(new ForgetReviewPwdWatcher(this));
        reviewPwdDelete = (ImageView) findViewById(R.id.iv_review_pwd_delete);
        reviewPwdDelete.setOnClickListener(clickListener);
        confirmPwdInput = (EditText) findViewById(R.id.edt_confirm_pwd);
        confirmPwdInput.setOnFocusChangeListener(this);
        confirmPwdInput.addTextChangedListener(new ForgetConfirmPwdWatcher(this));
        confirmPwdDelete = (ImageView) findViewById(R.id.iv_confirm_pwd_delete);
        confirmPwdDelete.setOnClickListener(clickListener);
        codeInput = (EditText) findViewById(R.id.edt_forget_code);
        codeInput.setOnFocusChangeListener(this);
        codeInput.addTextChangedListener(new ForgetCodeWatcher(this));
        codeButton = (TextView) findViewById(R.id.tv_foget_get_code);
        codeButton.setOnClickListener(clickListener);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(clickListener);
        // Save starts disabled; nothing in this class enables it again.
        saveButton.setEnabled(false);
    }

    @Override
    protected void initData() {
        // The save button reads save or save-and-login, depending on
        // AccountSession.hasDetailFirst.
        saveButton.setText(AccountSession.getInstance().hasDetailFirst() ? R.string.save : R.string.save_and_login);
    }

    /**
     * True only when all four fields are non-empty; their formats are not checked.
     */
    final boolean isInputComplete() {
        return phoneInput.getText().length() > 0
                && reviewPwdInput.getText().length() > 0
                && confirmPwdInput.getText().length() > 0
                && codeInput.getText().length() > 0;
    }

    final void requestResetCode() {
        // No loading dialog and no pendingCall guard here; the code request is queued as soon as
        // the phone passes validation.
        if (validatePhone()) {
            FileNameGenerator.sendResetCode(phoneInput.getText()
                    .toString()).enqueue(new SendSmsCodeCallback(this));
        }
    }

    final boolean validatePhone() {
        // Not trimmed, so a leading space reaches NetworkUtils.isPhoneNumber as typed.
        String phoneNumber = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showPromptToast(R.string.prompt_enter_phone_null);
            return false;
        }
        if (!NetworkUtils.isPhoneNumber(phoneNumber)) {
            showPromptToast(R.string.prompt_enter_phone);
            return false;
        }
        return true;
    }

    /**
     * 验证验证码
     */
    private boolean validateCode() {
        // Only a minimum of six characters is required; the code is not trimmed.
        if (codeInput.getText().toString().length() < 6) {
            showPromptToast(R.string.input_code_err);
            return false;
        }
        return true;
    }

    /**
     * 验证新密码
     */
    private boolean validatePassword() {
        // Checks run in order: empty, then a length of 6 to 18, then NetworkUtils.isValidPassword.
        // A 5-character input gets the length prompt before the pattern is ever tested, and 19
        // characters are also rejected.
        String password = reviewPwdInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showPromptToast(R.string.prompt_enter_pwd);
            return false;
        }
        if (password.length() < 6 || password.length() > 18) {
            showPromptToast(R.string.prompt_pwd_limit_length);
            return false;
        }
        if (!(NetworkUtils.isValidPassword(password))) {
            showPromptToast(R.string.prompt_pwd);
            return false;
        }

        return true;
    }

    /**
     * 验证确认密码
     */
    private boolean validateConfirmPassword() {
        String current = confirmPwdInput.getText().toString();
        if (TextUtils.isEmpty(current)) {
            showPromptToast(R.string.prompt_corfim_pwd);
            return false;
        }
        // When the new-password field is non-empty, this returns true straight after the emptiness
        // check, skipping the length and pattern checks. Those checks run only when the
        // new-password field is empty.
        if (!TextUtils.isEmpty(reviewPwdInput.getText().toString())) {
            return true;
        }
        if (current.length() < 6 || current.length() > 18) {
            showPromptToast(R.string.prompt_pwd_limit_length);
            return false;
        }

        if (!(NetworkUtils.isValidPassword(current))) {
            showPromptToast(R.string.prompt_pwd);
            return false;
        }
        return true;
    }

    /**
     * 验证两次输入的密码是否一致
     */
    private boolean validatePasswordsMatch() {
        // Short-circuit order means a bad new password stops before the confirm field is checked,
        // so at most one toast appears. For example, new "abc12345" and confirm "x" pass both
        // checks and then fail equality with the mismatch prompt.
        if (validatePassword() && validateConfirmPassword()) {
            if (confirmPwdInput.getText().toString().equals(reviewPwdInput.getText().toString())) {
                return true;
            }
            showPromptToast(R.string.prompt_pwd_different);
        }
        return false;
    }

    /**
     * 弹出提示
     */
    private void showPromptToast(int res) {
        // All prompts are anchored to the save button.
        ToastUtils.showToastResource(saveButton, res);
    }

    /**
     * 提交
     */
    final void submitReset() {
        // Checks run in order: no pending request, then phone, code, and password pair. Each check
        // toasts on failure, so the first failing field's prompt is the one shown.
        if (pendingCall == null && validatePhone() && validateCode() && validatePasswordsMatch()) {
            String phone = phoneInput.getText().toString();
            String newPwd = reviewPwdInput.getText().toString();//新密码
            String confirmPwd = confirmPwdInput.getText().toString();//确认密码
            String msgcode = codeInput.getText().toString();//短信验证码
            showLoadingDialog(false);
            // The new password and the confirmation are both sent, together with the raw SMS code.
            pendingCall = FileNameGenerator.resetPassword(phone, newPwd, confirmPwd, msgcode);
            // The callback receives the phone and the new password along with this activity.
            pendingCall.enqueue(new ForgetPwdSubmitCallback(this, phone, newPwd));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.edt_phone://用户手机号
                    validatePhone();
                    break;
                case R.id.edt_review_pwd:
                    /**验证新密码**/
                    if(validatePassword()){
                        if (!TextUtils.isEmpty(confirmPwdInput.getText().toString())) {
                            if (!confirmPwdInput.getText().toString().equals(reviewPwdInput.getText().toString())) {
                                showPromptToast(R.string.prompt_pwd_different);
                            }
                        }
                    }
                    break;
                case R.id.edt_confirm_pwd:
                    // validatePasswordsMatch calls validatePassword again, so an invalid new
                    // password shows its own prompt here instead of the mismatch prompt.
                    if (validateConfirmPassword()) {
                        validatePasswordsMatch();
                    }
                    /**验证确认密码**/
                    break;
                case R.id.edt_forget_code:
                    validateCode();
                    /**验证验证码**/
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 验证码计时器
     */
    class VerifyCodeTimer extends CountDownTimer {
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setEnabled(false);
            // Seconds come from integer division: 30999 ms remaining shows "(30)".
            codeButton.setText(new StringBuilder(getResources().getString(R.string.get_verification_code)).append("(").append(millisUntilFinished / 1000).append(")").toString());
        }

        @Override
        public void onFinish() {
            codeButton.setText(getResources().getString(R.string.get_verification_code));
            codeButton.setEnabled(true);
            // Clearing the reference lets a later code request create a new timer.
            codeTimer = null;
        }
    }

    @Override
    protected void handleCallback(int mBaseHandlerMessage, Object labels) {
        // Message 1 opens MainActivity. Messages 4 and 6 both open the login screen. Each call
        // passes true to openActivity, and every handled case first dismisses the loading dialog.
        switch (mBaseHandlerMessage) {
            case 1:
                dismissLoadingDialog();
                openActivity(MainActivity.class, true);
                break;
            case 4:
            case 6:
                dismissLoadingDialog();
                openActivity(UserLoginActivity.class, true);
                break;
            default:
                break;
        }
    }
}
