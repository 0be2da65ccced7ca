/*
 * Runs a second login step that takes an SMS code. Account and password come from the intent
 * extras supplied by UserLoginActivity, and the screen closes at once if either is empty.
 * submitCode passes the three values to LoginManager.requestToken. Message 1 closes the screen,
 * and messages 4 and 6 show labels in a snackbar.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelmetia.contract.R;

import app.account.LoginManager;
import app.base.BaseActivity;
import app.util.ToastUtils;

public class UserLoginVerifyActivity  extends BaseActivity{

    private EditText codeInput;
    private String account, password;
    private View.OnClickListener clickListener = new LoginVerifyClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login_verify);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        codeInput = (EditText) findViewById(R.id.edt_code);
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_login).setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        // Assumes the intent carries extras; getExtras returns null when it has none.
        Bundle bundle = getIntent().getExtras();
        account = bundle.getString("account");
        password = bundle.getString("password");
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            // Closing here does not return from onCreate early, so the screen still finishes setup
            // before it goes away.
            this.onBackPressed();
        }
    }

    final void submitCode() {
        // The code is trimmed and only checked for emptiness, with no minimum length.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showSnackbarResource(codeInput, R.string.input_code_err);
        } else {
            showLoadingDialog(R.string.login_loading, false);
            LoginManager.getInstance().requestToken(getApplication(),account,password,code);
        }
    }

    @Override
    protected void handleCallback(int mBaseHandlerMessage, Object labels) {
        switch (mBaseHandlerMessage) {
            case 1:
                dismissLoadingDialog();
                onBackPressed();
                break;
            case 4:
            case 6:
                dismissLoadingDialog();
                if (labels != null) {
                    ToastUtils.showSnackbar(codeInput, (String)labels);
                }
                break;
            default:
                break;
        }
    }
}
