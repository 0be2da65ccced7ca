/*
 * Collects an old, a new and a confirmation password, validates them and sends a change request.
 * Focus loss raises prompt toasts, and the submit button runs submitChangePwd. It checks the old
 * password against AccountSession's account detail, then checks the new and confirmation values,
 * then enqueues FileNameGenerator.changePassword with a ChangePwdCallback. handleCallback receives
 * a sender code that closes the loading dialog and either leaves the screen or opens login.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelmetia.contract.R;

import retrofit2.Call;

import app.account.AccountSession;
import app.contact.api.FileNameGenerator;
import app.base.BaseActivity;
import app.util.NetworkUtils;
import app.util.ToastUtils;

public class SettingChangePwdActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @Bind(R.id.edt_old_pwd)
    EditText edtOldPwd;
    @Bind(R.id.iv_old_pwd_delete)
    ImageView ivOldPwdDelete;
    @Bind(R.id.edt_new_pwd)
    EditText edtNewPwd;
    @Bind(R.id.iv_new_pwd_delete)
    ImageView ivNewPwdDelete;
    @Bind(R.id.edt_confirm_pwd)
    EditText edtConfirmPwd;
    @Bind(R.id.iv_confirm_pwd_delete)
    ImageView ivConfirmPwdDelete;
    @Bind(R.id.btn_change_pwd)
    Button btnChangePwd;
    @Bind(R.id.ll_blank)
    LinearLayout llBlank;

    /**
     * Assigned when a change request is enqueued; while it is non-null, submitChangePwd returns
     * without sending anything.
     */
    Call request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_change_pwd);
        ButterKnife.bind(this);

        setupClickListeners();
        initView();
        initData();
    }


    @Override
    protected void initView() {
        btnChangePwd.setEnabled(false);
        edtOldPwd.setOnFocusChangeListener(this);
        // Reassigns llBlank from the same id the binder already resolved, so it refers to the same
        // view.
        llBlank=(LinearLayout)findViewById(R.id.ll_blank);
        llBlank.setOnTouchListener(new ChangePwdTouchListener(this));
        edtOldPwd.addTextChangedListener(new OldPwdTextWatcher(this));
        edtNewPwd.setOnFocusChangeListener(this);
        edtNewPwd.addTextChangedListener(new NewPwdTextWatcher(this));
        edtConfirmPwd.setOnFocusChangeListener(this);
        edtConfirmPwd.addTextChangedListener(new ConfirmPwdTextWatcher(this));
    }

    @Override
    protected void initData() {

    }


    /**
     * True only when all three fields hold at least one character; for example, old "a", new empty
     * and confirm "b" gives false. No other rule is checked here.
     */
    final boolean isInputComplete() {
        boolean isEnableRegisterButton = true;
        if (edtOldPwd.getText().length() > 0 &&
                edtNewPwd.getText().length() > 0 &&
                edtConfirmPwd.getText().length() > 0) {
            isEnableRegisterButton=true;
        } else isEnableRegisterButton=false;
        return isEnableRegisterButton;
    }

    private void setupClickListeners() {
        btnChangePwd.setOnClickListener(this);
        ivOldPwdDelete.setOnClickListener(this);
        ivNewPwdDelete.setOnClickListener(this);
        ivConfirmPwdDelete.setOnClickListener(this);
    }

    /**
     * Checks run in order and only the first failure shows a toast: empty, then a length outside 6
     * to 18 inclusive, then NetworkUtils.isValidPassword. A 5-character value fails on length,
     * while an 18-character one goes on to the format check.
     */
    private boolean isNewPwdValid() {
        boolean isValid = false;
        String pwd = edtNewPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            showPromptToast(R.string.prompt_enter_pwd);
        } else if (pwd.length() < 6 || pwd.length() > 18) {
            showPromptToast(R.string.prompt_pwd_limit_length);
        } else if (!NetworkUtils.isValidPassword(pwd)) {
            showPromptToast(R.string.prompt_pwd);
        } else isValid = true;
        return isValid;
    }

    /**
     * An empty confirmation always fails. The length and format checks run only while the new
     * password field is empty; when that field has text, the confirmation is accepted here and
     * matching is left to isPwdInputValid.
     */
    private boolean isConfirmPwdValid() {
        boolean isValid = false;
        String confirmPwd = edtConfirmPwd.getText().toString();
        if (TextUtils.isEmpty(confirmPwd)) {
            showPromptToast(R.string.prompt_corfim_pwd);
        } else {
            if (TextUtils.isEmpty(edtNewPwd.getText().toString())) {
                if (confirmPwd.length() < 6 || confirmPwd.length() > 18) {
                    showPromptToast(R.string.prompt_pwd_limit_length);
                    return isValid;
                } else if (!NetworkUtils.isValidPassword(confirmPwd)) {
                    showPromptToast(R.string.prompt_pwd);
                    return isValid;
                }
            }
            isValid = true;
        }
        return isValid;
    }

    /**
     * Compares the typed old password with the password in AccountSession's account detail,
     * case-sensitively through String.equals; a stored null never matches.
     */
    private boolean isOldPwdCorrect() {
        boolean isValid = false;
        final String oldAccountPwd = AccountSession.getInstance().getAccountDetail().password;
        final String oldPwd = edtOldPwd.getText().toString();
        if (oldPwd.equals(oldAccountPwd)) {
            isValid = true;
        } else {
            showPromptToast(R.string.prompt_old_pwd_different);
        }
        return isValid;
    }

    /**
     * The confirmation is validated only after the new password passes, so at most one toast
     * appears per call; the two values must then be exactly equal.
     */
    private boolean isPwdInputValid() {
        boolean isValid = false;
        if (isNewPwdValid() && isConfirmPwdValid()) {
            if (edtConfirmPwd.getText().toString().equals(edtNewPwd.getText().toString())) {
                isValid = true;
            } else {
                showPromptToast(R.string.prompt_pwd_different);
            }
        }
        return isValid;
    }

    private void showPromptToast(int resId) {
        ToastUtils.showToastResource(btnChangePwd, resId);
    }


    /**
     * The keyboard is hidden even when a request is already pending. The checks short-circuit in
     * order: a wrong old password shows a toast and stops before the new password is checked, and
     * an empty account stops without a message. The loading dialog is shown before the call is
     * enqueued, and the callback receives the new password and the account.
     */
    private void submitChangePwd() {
        hideInputMethodManager(btnChangePwd);
        if (request != null) {
            return;
        }
        final String account = AccountSession.getInstance().getAccountDetail().account;
        if (isOldPwdCorrect() && isPwdInputValid() && !TextUtils.isEmpty(account)) {
            final String oldPassword = edtOldPwd.getText().toString();
            final String password = edtNewPwd.getText().toString();
            final String confirmedPassword = edtConfirmPwd.getText().toString();
            showLoadingDialog(false);
            request = FileNameGenerator.changePassword(account, oldPassword, password, confirmedPassword);
            request.enqueue(new ChangePwdCallback(this, password, account));
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_old_pwd_delete:
                edtOldPwd.setText("");
                break;
            case R.id.iv_new_pwd_delete:
                edtNewPwd.setText("");
                break;
            case R.id.iv_confirm_pwd_delete:
                edtConfirmPwd.setText("");
                break;
            case R.id.btn_change_pwd:
                submitChangePwd();
                break;
            default:
                break;
        }
    }

    /**
     * Sender 1 closes the loading dialog and leaves the screen; senders 4 and 6 close it and open
     * UserLoginActivity with the true flag. Other codes do nothing.
     */
    @Override
    protected void handleCallback(int sender, Object result) {
        switch (sender) {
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


    /**
     * Validation runs only when a field loses focus. Leaving the new field re-checks it and, if a
     * confirmation is already typed, reports a mismatch. Leaving the confirmation validates it,
     * then isPwdInputValid re-checks the new password as well, so that field's toast can also
     * appear from here.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.edt_old_pwd:
                    if (TextUtils.isEmpty(edtOldPwd.getText().toString()))
                        showPromptToast(R.string.prompt_old_pwd);
                    break;
                case R.id.edt_new_pwd:
                    if (isNewPwdValid() && !TextUtils.isEmpty(edtConfirmPwd.getText().toString())) {
                        if (!edtConfirmPwd.getText().toString().equals(edtNewPwd.getText().toString()))
                            showPromptToast(R.string.prompt_pwd_different);
                    }
                    break;
                case R.id.edt_confirm_pwd:
                    if (isConfirmPwdValid()) {
                        isPwdInputValid();
                    }
                    break;
            }
        }
    }
}
