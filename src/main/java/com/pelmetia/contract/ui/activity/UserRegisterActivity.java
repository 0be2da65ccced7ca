/*
 * Drives a registration form in which four input fields and a protocol line are checked by
 * validation routines, which run when a field loses focus and again before submitting. Valid input
 * is sent through FileNameGenerator calls, and their results return through callback objects built
 * with this activity. The fields smsCall and registCall hold the pending phone-check and
 * registration requests. While either one is non-null, no new request of that kind starts.
 * handleCallback reacts to the returned event codes, and a CodeCountDownTimer kept in
 * countDownTimer locks the get-code view until it finishes, is cancelled on back press, or is
 * cancelled on destroy.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

import app.base.BaseActivity;
import app.contact.api.FileNameGenerator;
import app.util.NetworkUtils;
import app.util.ToastUtils;
import contract.sign.ProtocolSpan;

import retrofit2.Call;

public class UserRegisterActivity extends BaseActivity implements View.OnFocusChangeListener {

  /**
   * One listener instance serves the back view, the register button, the three clean icons, the
   * protocol line and the get-code view, so it has to tell the views apart itself.
   */
  private View.OnClickListener clickListener = new RegisterClickListener(this);

  EditText phoneEdit;
  ImageView cleanPhoneIcon;
  EditText pwdEdit;
  ImageView cleanPwdIcon;
  EditText confirmPwdEdit;
  ImageView cleanConfirmPwdIcon;
  private EditText codeEdit;
  TextView protocolView;
  Button registButton;
  TextView getCodeView;
  LinearLayout blankLayout;
  /**
   * Holds the running countdown, or null when none runs; onFinish, onBackPressed and onDestroy all
   * reset it to null.
   */
  CodeCountDownTimer countDownTimer;

  /**
   * Pending phone-existence check; a non-null value blocks checkPhoneFree from starting another
   * one.
   */
  Call smsCall;
  /**
   * Pending registration request; a non-null value makes register do nothing.
   */
  Call registCall;

  public static final int REGISTER_REQUEST_CODE=300006;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_register);
    ButterKnife.bind(this);
    initView();
    initData();
  }

  @Override protected void initView() {
    blankLayout = (LinearLayout) findViewById(R.id.ll_blank);
    blankLayout.setOnTouchListener(new RegisterTouchListener(this));
    findViewById(R.id.tv_back).setOnClickListener(clickListener);
    registButton = (Button) findViewById(R.id.btn_regist);
    registButton.setOnClickListener(clickListener);
    cleanPhoneIcon = (ImageView) findViewById(R.id.iv_clean_phone);
    cleanPhoneIcon.setOnClickListener(clickListener);
    phoneEdit = (EditText) findViewById(R.id.edt_regist_phone);
    phoneEdit.setOnFocusChangeListener(this);
    phoneEdit.addTextChangedListener(new RegisterPhoneWatcher(this));
    cleanPwdIcon = (ImageView) findViewById(R.id.iv_clean_pwd);
    cleanPwdIcon.setOnClickListener(clickListener);
    pwdEdit = (EditText) findViewById(R.id.edt_regist_pwd);
    pwdEdit.setOnFocusChangeListener(this);
    pwdEdit.addTextChangedListener(new RegisterPwdWatcher(this));
    cleanConfirmPwdIcon = (ImageView) findViewById(R.id.iv_clean_pwd_corfirm);
    cleanConfirmPwdIcon.setOnClickListener(clickListener);
    confirmPwdEdit = (EditText) findViewById(R.id.edt_regist_confirm_pwd);
    confirmPwdEdit.setOnFocusChangeListener(this);
    confirmPwdEdit.addTextChangedListener(new RegisterConfirmPwdWatcher(this));
    codeEdit = (EditText) findViewById(R.id.edt_regist_get_code);
    codeEdit.setOnFocusChangeListener(this);
    codeEdit.addTextChangedListener(new RegisterCodeWatcher(this));

    protocolView = (TextView) findViewById(R.id.tv_reader_protocol);
    // The selected state is one of the conditions of isFormFilled, so the protocol starts out
    // counted as accepted.
    protocolView.setSelected(true);
    // Builds HTML with two anchors whose href values are the literal protocol titles, not web
    // addresses; those titles are later passed to ProtocolSpan as its URL.
    String protocol = getString(R.string.i_accept)
        + "<a style=\"text-decoration:none;\" href=\'《用户协议》\'>"
        + getString(R.string.user_protocol)
        + " </a>";
    String pri_protocol = getString(R.string.and)
        + "<a style=\"color:blue;text-decoration:none;\" href=\'《隐私保护协议》\'> "
        + getString(R.string.privacy_protocol)
        + "</a>";
    protocolView.setText(Html.fromHtml(protocol + pri_protocol));
    protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    CharSequence text = protocolView.getText();

    int ending = text.length();
    // The cast relies on LinkMovementMethod having made the TextView store its text as a
    // Spannable, so the URLSpan positions can be read back from it.
    Spannable spannable = (Spannable) protocolView.getText();
    URLSpan[] spans = spannable.getSpans(0, ending, URLSpan.class);
    SpannableStringBuilder builder = new SpannableStringBuilder(text);
    // Drops the URLSpans that Html.fromHtml produced, so that a tap reaches only the ProtocolSpan
    // put at the same range below and no plain link handler.
    builder.clearSpans();
    for (URLSpan urlSpan : spans) {
      ProtocolSpan pt = new ProtocolSpan(urlSpan.getURL(), this, true);
      int start = spannable.getSpanStart(urlSpan);
      int end = spannable.getSpanEnd(urlSpan);
      builder.setSpan(pt, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    protocolView.setText(builder);
    // A highlight colour of 0 is fully transparent, so tapping a link leaves no coloured
    // background.
    protocolView.setHighlightColor(0);
    protocolView.setOnClickListener(clickListener);
    getCodeView = (TextView) findViewById(R.id.tv_regist_get_code);
    getCodeView.setOnClickListener(clickListener);
  }

  @Override protected void initData() {
    // The register button starts disabled, so it depends on the listeners or watchers to enable
    // it.
    registButton.setEnabled(false);
  }

  /**
   * Only checks that each field is non-empty and that the protocol is selected; the format and
   * length rules live in the check methods below.
   */
  final boolean isFormFilled() {
    return phoneEdit.getText().length() > 0
        && pwdEdit.getText().length() > 0
        && confirmPwdEdit.getText().length() > 0
        && codeEdit.getText().length() > 0
        && protocolView.isSelected();
  }

  /**
   * showLoading decides whether a loading dialog appears, and it is passed on to the callback as
   * well; the focus handler passes false, so a silent check runs when the phone field loses focus.
   */
  final void checkPhoneFree(String phoneNum, boolean showLoading) {
    if (smsCall == null) {
      if (showLoading) {
        showLoadingDialog(false);
      }

      smsCall = FileNameGenerator.checkPhoneExists(phoneNum);
      smsCall.enqueue(new RegisterCodeCallback(this, showLoading));
    }
  }

  /**
   * Shows at most one toast: the empty-number prompt first, then the invalid-format prompt.
   */
  final boolean checkPhone() {
    boolean isPhoneValid = false;
    String phoneNum = phoneEdit.getText().toString();
    if (TextUtils.isEmpty(phoneNum)) {
      showPromptToast(R.string.prompt_enter_phone_null);
    } else if (!NetworkUtils.isPhoneNumber(phoneNum)) {
      showPromptToast(R.string.prompt_enter_phone);
    } else {
      isPhoneValid = true;
    }

    return isPhoneValid;
  }

  private boolean checkCode() {
    boolean isCodeValid = true;
    String verificationCode = codeEdit.getText().toString();
    // Only a minimum length is enforced: "12345" fails, while "123456" and "1234567" both pass.
    if (verificationCode.length() < 6) {
      showPromptToast(R.string.input_code_err);
      isCodeValid = false;
    }

    return isCodeValid;
  }

  private boolean checkPwd() {
    boolean isPwdValid = false;
    String pwd = pwdEdit.getText().toString();
    if (TextUtils.isEmpty(pwd)) {
      showPromptToast(R.string.prompt_enter_pwd);
    } else if (pwd.length() >= 6 && pwd.length() <= 18) {
      if (!NetworkUtils.isValidPassword(pwd)) {
        showPromptToast(R.string.prompt_pwd);
      } else {
        isPwdValid = true;
      }
    } else {
      showPromptToast(R.string.prompt_pwd_limit_length);
    }

    return isPwdValid;
  }

  private boolean checkConfirmPwd() {
    boolean isConfirmValid = false;
    String confirmPwd = confirmPwdEdit.getText().toString();
    if (TextUtils.isEmpty(confirmPwd)) {
      showPromptToast(R.string.prompt_corfim_pwd);
    } else {
      // With the password field empty, the confirm field is held to the same length and format
      // rules as a password on its own.
      if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
        if (confirmPwd.length() < 6 || confirmPwd.length() > 18) {
          showPromptToast(R.string.prompt_pwd_limit_length);
        } else {
          if (!NetworkUtils.isValidPassword(confirmPwd)) {
            showPromptToast(R.string.prompt_pwd);
          } else {
            isConfirmValid = true;
          }
        }
        return isConfirmValid;
      }
      // With a password present, any non-empty confirmation passes here; equality is tested only
      // in checkPwdMatch.
      isConfirmValid = true;
    }

    return isConfirmValid;
  }

  private boolean checkPwdMatch() {
    boolean isMatch = false;
    // Because of the short-circuit, checkConfirmPwd and the equality test run only after the
    // password passes, so one toast at most is shown.
    if (checkPwd() && checkConfirmPwd()) {
      if (confirmPwdEdit.getText().toString().equals(pwdEdit.getText().toString())) {
        isMatch = true;
      } else {
        showPromptToast(R.string.prompt_pwd_different);
      }
    }

    return isMatch;
  }

  private void showPromptToast(int errResId) {
    ToastUtils.showToastResource(registButton, errResId);
  }

  final void register() {
    // The checks run in order phone, code, password match, and each shows its own toast, so the
    // user sees only the first problem.
    if (registCall == null && checkPhone() && checkCode() && checkPwdMatch()) {
      String phoneNum = phoneEdit.getText().toString();
      String pwd = pwdEdit.getText().toString();
      String confirmPwd = confirmPwdEdit.getText().toString();
      String verifyCode = codeEdit.getText().toString();
      // The loading dialog opens before the request is enqueued; it is closed in handleCallback.
      showLoadingDialog(false);
      registCall = FileNameGenerator.registerAccount(phoneNum, pwd, confirmPwd, verifyCode);
      registCall.enqueue(new RegisterResultCallback(this, phoneNum, pwd));
    }
  }

  /**
   * Unlike checkPhoneFree, no field guards this, so every call with a valid number starts a new
   * request.
   */
  final void sendRegisterCode() {
    if (checkPhone()) {
      Call phoneCall = FileNameGenerator.sendRegisterCode(phoneEdit.getText().toString());
      phoneCall.enqueue(new RegisterSmsCallback(this));
    }
  }

  @Override public void onBackPressed() {
    // The activity finishes first and the timer is stopped after that, so no further tick updates
    // the get-code view.
    super.onBackPressed();
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  @Override protected void onDestroy() {
    // Cancelled before super.onDestroy so that a pending tick cannot reach the views of a
    // destroyed activity.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    super.onDestroy();
  }

  @Override public void onFocusChange(View view, boolean hasFocus) {
    // Validation runs when a field loses focus. A valid phone number is also checked to be still
    // free.
    if (!hasFocus) {
      switch (view.getId()) {
        case R.id.edt_regist_phone:
          // 判断手机号码是否合法
          if (checkPhone()) {
            checkPhoneFree(phoneEdit.getText().toString(), false);
          }
          break;
        case R.id.edt_regist_pwd:
          // A mismatch is reported only if the confirmation already has text, so typing the
          // password first gives no mismatch warning.
          if (checkPwd()
              && !TextUtils.isEmpty(confirmPwdEdit.getText().toString())
              && !confirmPwdEdit.getText().toString().equals(pwdEdit.getText().toString())) {
            showPromptToast(R.string.prompt_pwd_different);
          }
          break;
        case R.id.edt_regist_confirm_pwd:
          if (checkConfirmPwd()) {
            // checkPwdMatch runs checkPwd again, so leaving the confirm field can also show a
            // password prompt.
            checkPwdMatch();
          }
          break;
        case R.id.edt_regist_get_code:
          checkCode();
          break;
      }
    }
  }

  @Override protected void handleCallback(int eventCode, Object value) {
    switch (eventCode) {
      // Event 1 closes the loading dialog and opens MainActivity, passing true to openActivity.
      case 1:
        dismissLoadingDialog();
        openActivity(MainActivity.class, true);
        break;
      case 4:
        dismissLoadingDialog();
        // Event 4 shows the message in value as a snackbar, if there is one, and then opens
        // UserLoginActivity.
        if (value != null) {
          ToastUtils.showSnackbar(getCodeView, (String) value);
        }

        openActivity(UserLoginActivity.class, true);
        break;
    }
  }

  class CodeCountDownTimer extends CountDownTimer {

    public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override public void onTick(long millisUntilFinished) {
      // Each tick disables the get-code view and shows the label with whole seconds left: 59500 ms
      // remaining gives 59500 / 1000 = 59, so "(59)" is appended.
      getCodeView.setEnabled(false);
      getCodeView.setText(new StringBuilder(getResources().getString(R.string.get_verification_code))
          .append("(")
          .append((millisUntilFinished / 1000))
          .append(")")
          .toString());
    }

    @Override public void onFinish() {
      getCodeView.setEnabled(true);
      getCodeView.setText(getResources().getString(R.string.get_verification_code));
      // Clearing the field marks that no countdown runs, matching the resets in onBackPressed and
      // onDestroy.
      countDownTimer = null;
    }
  }
}
