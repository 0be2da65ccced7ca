/*
 * Collects one email address, checks it when the bind button is pressed, and sends it as a single
 * pending request. ButterKnife.bind runs before initView and bindListeners, so the annotated
 * fields are set by the time those methods use them. emailCall keeps a second request from
 * starting while one is pending.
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

import app.base.BaseActivity;
import app.contact.api.FileNameGenerator;
import app.util.NetworkUtils;
import app.util.ToastUtils;

import retrofit2.Call;

/**
 * Takes an email address and sends it to FileNameGenerator.applyEmailBinding. The button starts
 * disabled.
 */
public class UserUnbindEmailActivity extends BaseActivity implements View.OnClickListener {

  @Bind(R.id.edt_new_email) EditText edtEmail;
  @Bind(R.id.btn_bind_email) Button btnBindEmail;
  @Bind(R.id.iv_delete) ImageView ivDelete;
  @Bind(R.id.ll_blank) LinearLayout llBlank;

  Call emailCall;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_user_unbind_email);
    ButterKnife.bind(this);
    initView();
    initData();
    bindListeners();
  }

  private void bindListeners() {
    btnBindEmail.setOnClickListener(this);
    ivDelete.setOnClickListener(this);
    edtEmail.setOnFocusChangeListener(new UnbindEmailFocusListener(this));
    edtEmail.addTextChangedListener(new UnbindEmailWatcher(this));
  }

  @Override protected void initView() {
    // The disabled state is the start state, so enabling the button depends on the listeners
    // attached in bindListeners.
    btnBindEmail.setEnabled(false);
    llBlank = (LinearLayout) findViewById(R.id.ll_blank);
    llBlank.setOnTouchListener(new UnbindEmailTouchListener(this));
  }

  @Override protected void initData() {

  }

  @Override protected void handleCallback(int eventCode, Object value) {

  }

  private void bindEmail() {
    // The request starts only when no call is pending and the address passes checkEmail; the
    // trimmed text is sent.
    if (emailCall == null && checkEmail()) {
      String email = edtEmail.getText().toString().trim();
      showLoadingDialog(false);
      emailCall = FileNameGenerator.applyEmailBinding(email);
      emailCall.enqueue(new UnbindEmailCallback(this));
    }
  }

  private void showPromptSnackbar(int errResId) {
    ToastUtils.showSnackbarResource(btnBindEmail, errResId);
  }

  final boolean checkEmail() {
    boolean isEmailValid = true;
    String email = edtEmail.getText().toString().trim();
    if (TextUtils.isEmpty(email) || !NetworkUtils.isEmail(email)) {
      isEmailValid = false;
      showPromptSnackbar(R.string.prompt_enter_email);
    }

    return isEmailValid;
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_delete:
        // Clearing the field does not change the button state here.
        edtEmail.setText("");
        break;
      case R.id.btn_bind_email:
        bindEmail();
        break;
    }
  }
}
