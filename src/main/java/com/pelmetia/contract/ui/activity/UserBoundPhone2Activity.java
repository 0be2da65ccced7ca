/*
 * Lets a logged-in user replace the phone number bound to their account. The old number is read
 * from AccountSession and shown, and the user enters a new number and an SMS code. The get-code
 * button runs requestCode, and the submit button runs submitRebind. Both build a retrofit Call
 * through FileNameGenerator and store it in pendingCall. Each queues the Call with a callback
 * object that receives this activity. Results come back through handleCallback as message codes,
 * and codeTimer drives the countdown label on the get-code button.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelmetia.contract.R;

import retrofit2.Call;

import app.account.AccountSession;
import app.account.LoginInfo;
import app.base.BaseActivity;
import app.contact.api.FileNameGenerator;
import app.util.NetworkUtils;
import app.util.ToastUtils;

public class UserBoundPhone2Activity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener{

    @Bind(R.id.tv_old_phone)
    TextView tvOldPhone;//老号码
    @Bind(R.id.edt_new_phone)
    EditText edtNewPhone;//新手机号
    @Bind(R.id.iv_delete)
    ImageView ivDelete;//手机号删除按钮
    @Bind(R.id.edt_new_phone_get_code)
    EditText edtNewPhoneGetCode;//新手机号验证码
    @Bind(R.id.tv_bind_get_code)
    TextView tvBindGetCode;//获取验证码按钮
    @Bind(R.id.btn_replace_bind)
    Button btnReplaceBind;//提交按钮
    @Bind(R.id.ll_blank)
    LinearLayout llBlank;//空白区域
    @Bind(R.id.tv_back)
    TextView tvBack;//返回
    /**
     * Stays null while no countdown runs; onFinish, onBackPressed and onDestroy all set it back to
     * null.
     */
    VerifyCodeTimer codeTimer;//发送验证码计时器
    /**
     * A non-null value makes requestCode and submitRebind return without sending, so a second tap
     * cannot start another request while one is queued.
     */
    Call pendingCall;//当前请求Call对象
    /**
     * 老手机号
     */
    private String oldPhone;
    private LoginInfo userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bound_phone2);
        // Must run before initView, which calls setEnabled on btnReplaceBind; without it that
        // field would still be null.
        ButterKnife.bind(this);
        initView();
        initData();
        bindListeners();
    }


    private void bindListeners() {
        tvBack.setOnClickListener(this);
        tvBindGetCode.setOnClickListener(this);
        btnReplaceBind.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        edtNewPhone.setOnFocusChangeListener(this);
        edtNewPhone.addTextChangedListener(new NewPhoneWatcher(this));
        edtNewPhoneGetCode.setOnFocusChangeListener(this);
        edtNewPhoneGetCode.addTextChangedListener(new NewCodeWatcher(this));
    }

    @Override
    protected void initView() {
        // The submit button starts disabled; nothing in this class enables it again.
        btnReplaceBind.setEnabled(false);
        llBlank=(LinearLayout)findViewById(R.id.ll_blank);
        llBlank.setOnTouchListener(new UserBoundPhoneTouchListener(this));
    }

    @Override
    protected void initData() {
        // When no account detail is available, oldPhone stays null and the old-phone label keeps
        // its layout text; sendModifyPhoneCode then sends nothing because oldPhone is empty.
        userInfo = AccountSession.getInstance().getAccountDetail();
        if (userInfo != null) {
            oldPhone = userInfo.account;
            tvOldPhone.setText(oldPhone);
        }
    }


    /**
     * Checks only that both fields are non-empty, not their format; "1" and "2" already give true.
     */
    final boolean isInputFilled() {
        return edtNewPhone.getText().length() > 0
                && edtNewPhoneGetCode.getText().length() > 0;
    }

    private boolean isCodeValid() {
        // Only a lower bound is checked, on untrimmed text: "12345" is rejected and "1234567"
        // passes.
        if (edtNewPhoneGetCode.getText().toString().length()<6) {
            showPromptToast(R.string.input_code_err);
            return false;
        }
        return true;
    }

    private boolean isPhoneValid() {
        // The text is trimmed first, so an input of only spaces gets the empty-number prompt
        // rather than the format prompt.
        String phoneNumber = edtNewPhone.getText().toString().trim();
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

    private void showPromptToast(int res) {
        // Toasts are anchored to the submit button, whichever field failed.
        ToastUtils.showToastResource(btnReplaceBind, res);
    }


    private void requestCode(String phone) {
        if (pendingCall == null) {
            showLoadingDialog(false);
            // Sends the new number for a server-side existence check; the loading dialog opened
            // just before stays up until a handler dismisses it.
            pendingCall = FileNameGenerator.checkPhoneExists(phone);
            pendingCall.enqueue(new PhoneVerifyCallback(this));
        }
    }

    /**
     * 提交老手机号与新手机号
     */
    final void sendModifyPhoneCode() {
        // Sends the old and new numbers for an SMS code; unlike requestCode and submitRebind, it
        // neither checks nor sets pendingCall.
        String newPhone = edtNewPhone.getText().toString();
        if (isPhoneValid() && isPhoneValid() && !TextUtils.isEmpty(oldPhone)) {
            showLoadingDialog(false);
            FileNameGenerator.sendModifyPhoneCode(oldPhone, newPhone).enqueue(new PhoneSmsCallback(this));
        }
    }


    /**
     * 提交替换手机号
     */
    private void submitRebind() {
        if (pendingCall == null) {
            // Only the code length is checked here, not the phone format.
            if (!isCodeValid()) {
                return;
            }
            String code = edtNewPhoneGetCode.getText().toString().trim();
            String phone = edtNewPhone.getText().toString().trim();
            showLoadingDialog(false);
            // Both the code and the new phone are trimmed; the callback is handed the trimmed
            // phone.
            pendingCall = FileNameGenerator.rebindPhone(oldPhone, phone, code);
            pendingCall.enqueue(new PhoneReplaceCallback(this, phone));
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The timer is cancelled after super.onBackPressed, so a countdown never outlives the
        // screen through the back key.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops further ticks from writing to the button of a
        // destroyed screen.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.tv_back://返回
                onBackPressed();
                break;
            case R.id.iv_delete://输入手机号。一个小删除按钮
                edtNewPhone.setText("");
                break;
            case  R.id.btn_replace_bind://提交替换手机号
                hideInputMethodManager(v);
                submitRebind();
                break;
            case R.id.tv_bind_get_code://获取验证码
                hideInputMethodManager(v);
                if (isPhoneValid()) {
                    // The untrimmed text is sent here, although isPhoneValid checked the trimmed
                    // value.
                    requestCode(edtNewPhone.getText().toString());
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation runs only when a field loses focus, and a failing field shows its toast then.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.edt_new_phone:
                    isPhoneValid();
                    break;
                case R.id.edt_new_phone_get_code:
                    isCodeValid();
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
        /**
         * millisInFuture is the total countdown time and countDownInterval the spacing between
         * onTick calls.
         */
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvBindGetCode.setEnabled(false);
            // Seconds come from integer division. For example, 59500 ms remaining gives the label
            // text followed by "(59)".
            tvBindGetCode.setText(new StringBuilder(getResources().getString(R.string.get_verification_code)).append("(").append(millisUntilFinished / 1000).append(")").toString());
        }

        @Override
        public void onFinish() {
            tvBindGetCode.setText(getResources().getString(R.string.get_verification_code));
            tvBindGetCode.setEnabled(true);
            // Clearing the reference lets a later request create a fresh timer.
            codeTimer = null;
        }
    }

    @Override
    protected void handleCallback(int mBaseHandlerMessage, Object labels) {
        // Message 1 closes the screen through onBackPressed. Messages 4 and 6 both open the login
        // screen with the true flag passed to openActivity. Every handled case first dismisses the
        // loading dialog.
        switch (mBaseHandlerMessage) {
            case 1:
                dismissLoadingDialog();
                onBackPressed();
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
