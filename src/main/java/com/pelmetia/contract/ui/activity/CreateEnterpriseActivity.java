/*
 * Runs the screen for creating an enterprise account, where the user enters a name, a password and
 * its confirmation, accepts the protocol text and submits. onCreate inflates the layout, binds the
 * views, attaches listeners and then builds the clickable protocol links. Fields are checked when
 * they lose focus and again on submit, and each failed check shows one toast anchored to the name
 * field. The create button starts disabled and is re-enabled from isInputComplete; submitCreate
 * stores the pending request in createCall and refuses to start another while it is set.
 */
package com.pelmetia.contract.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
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

import app.base.BaseActivity;
import app.contact.api.EnterpriseApi;
import app.util.NetworkUtils;
import app.util.ToastUtils;
import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelmetia.contract.R;

import contract.sign.ProtocolSpan;
import retrofit2.Call;

/**
 * 创建企业账户 页面
 */
public class CreateEnterpriseActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @Bind(R.id.edt_enterprise_name)
    EditText edtEnterpriseName;
    @Bind(R.id.iv_name_delete)
    ImageView ivNameDelete;
    @Bind(R.id.edt_enterprise_pwd)
    EditText edtEnterprisePwd;
    @Bind(R.id.edt_corfim_pwd)
    EditText edtCorfimPwd;
    @Bind(R.id.iv_corfim_del)
    ImageView ivCorfimDel;
    @Bind(R.id.tv_reader_protocol)
    TextView tvReaderProtocol;
    @Bind(R.id.btn_creat)
    Button btnCreat;
    @Bind(R.id.iv_pwd_delete)
    ImageView ivPwdDelete;
    @Bind(R.id.ll_blank)
    LinearLayout llBlank;
    /**
     * Holds the pending registration request. While it is non-null, submitCreate returns without
     * sending anything.
     */
    Call createCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_enterprise);
        ButterKnife.bind(this);
        initData();
        bindListeners();
        initView();
    }

    @Override
    protected void initView() {
        // The selected state of this TextView is the "protocol accepted" flag. It starts as
        // accepted; onClick toggles it and isInputComplete reads it.
        tvReaderProtocol.setSelected(true);
        // Each anchor's href is a plain label rather than a web address. That label becomes the
        // URL of the span created for the link.
        String protocol = getString(R.string.i_accept) + "<a style=\"text-decoration:none;\" href=\'" + "《用户协议》" + "\'>" + getString(R.string.user_protocol) + " </a>";
        String privacyProtocol = getString(R.string.and) + "<a style=\"color:blue;text-decoration:none;\" href=\'" + "《隐私保护协议》" + "\'> " + getString(R.string.privacy_protocol) + "</a>";
        tvReaderProtocol.setText(Html.fromHtml(protocol + privacyProtocol));
        tvReaderProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // Setting a movement method makes the TextView keep its text as a Spannable, which the
        // cast below relies on.
        CharSequence text = tvReaderProtocol.getText();
        int end = text.length();
        Spannable spannable = (Spannable) tvReaderProtocol.getText();
        URLSpan[] spans = spannable.getSpans(0, end, URLSpan.class);
        // The copy has all its spans cleared, and each URLSpan from the parsed HTML is replaced by
        // a ProtocolSpan at the same start and end. Clicks therefore go to the protocol handler
        // instead of opening a URL.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.clearSpans();
        for (URLSpan span : spans) {
            //设置协议点击跳转
            ProtocolSpan requestProtocolSpan = new ProtocolSpan(span.getURL(), this, true);
            Spannable spannable1 = spannable;
            ssb.setSpan(requestProtocolSpan, spannable1.getSpanStart(span), spannable1.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvReaderProtocol.setText(ssb);
        // A transparent highlight hides the colored block that would otherwise flash over a tapped
        // link.
        tvReaderProtocol.setHighlightColor(Color.TRANSPARENT);
        // The button starts disabled. isInputComplete() decides when it may be enabled.
        btnCreat.setEnabled(false);
        llBlank = (LinearLayout) findViewById(R.id.ll_blank);
        // Touches on the blank area are passed to a listener that receives this activity.
        llBlank.setOnTouchListener(new CreateEnterpriseTouchListener(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void handleCallback(int message, final Object param) {
    }

    /**
     * Returns true only when all three fields are non-empty and the protocol is selected. For
     * example, name "a", password "" and confirmation "b" gives false. Contents are not validated
     * here.
     */
    final boolean isInputComplete() {
        return edtEnterpriseName.getText().length() > 0 && edtEnterprisePwd.getText().length() > 0 && edtCorfimPwd.getText().length() > 0
                && tvReaderProtocol.isSelected() ;
    }

    private void bindListeners() {
        btnCreat.setOnClickListener(this);
        ivNameDelete.setOnClickListener(this);
        ivCorfimDel.setOnClickListener(this);
        ivPwdDelete.setOnClickListener(this);
        tvReaderProtocol.setOnClickListener(this);
        edtEnterpriseName.setOnFocusChangeListener(this);
        edtEnterpriseName.addTextChangedListener(new EnterpriseNameTextWatcher(this));
        edtEnterprisePwd.setOnFocusChangeListener(this);
        edtEnterprisePwd.addTextChangedListener(new LocalStore(this));
        edtCorfimPwd.setOnFocusChangeListener(this);
        edtCorfimPwd.addTextChangedListener(new EnterpriseConfirmPwdTextWatcher(this));
    }

    /**
     * 提交注册
     */
    private void submitCreate(){
        // Short-circuit order matters: a pending request stops everything, and a name error is
        // shown before any password check runs, so at most one toast appears.
        if (createCall != null || !checkEnterpriseName() || !checkPwdMatch()){
            return;
        }
        String enterpriseName = edtEnterpriseName.getText().toString();
        String enterprisePwd = edtEnterprisePwd.getText().toString();
        String corfimPwd = edtCorfimPwd.getText().toString();
        showLoadingDialog(false);
        // Sends the name and both password strings, and keeps the returned call so a second tap
        // cannot send a duplicate.
        createCall = EnterpriseApi.registerEnterpriseAccount(this,enterpriseName,enterprisePwd,corfimPwd,new CreateEnterpriseCallback(this));
    }

    /**
     * 企业名称判空验证
     */
    private boolean checkEnterpriseName(){
        String enterpriseName = edtEnterpriseName.getText().toString();
        // An empty name gets the hint message; a name rejected by NetworkUtils.isInvalidName gets
        // a different message.
        if (TextUtils.isEmpty(enterpriseName)) {
            showPromptToast(R.string.enterprise_name_hint);
            return false;
        } else if (NetworkUtils.isInvalidName(enterpriseName)) {
            showPromptToast(R.string.enterprise_name_hint_);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 企业密码判空验证
     */
    private boolean checkPwd(){
        String pwd = edtEnterprisePwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            showPromptToast(R.string.enterprise_pwd_hint);
            return false;
        }else if (pwd.length() < 6 || pwd.length() > 18) {
            showPromptToast(R.string.prompt_pwd_limit_length);
            return false;
        } else if(!NetworkUtils.isValidPassword(pwd)){
            showPromptToast(R.string.prompt_pwd);
            return false;
        }else {
            return true;
        }
    }

    /**
     * 企业确认密码判空验证
     */
    private boolean checkConfirmPwd(){
        String corfimPwd = edtCorfimPwd.getText().toString();
        if (TextUtils.isEmpty(corfimPwd)) {
            showPromptToast(R.string.prompt_corfim_pwd);
            return false;
        }else if (TextUtils.isEmpty(edtEnterprisePwd.getText().toString())){
            if (corfimPwd.length() < 6 || corfimPwd.length() > 18) {
                showPromptToast(R.string.prompt_pwd_limit_length);
                return false;
            } else if( !NetworkUtils.isValidPassword(corfimPwd)){
                showPromptToast(R.string.prompt_pwd);
                return false;
            }else {
                return true;
            }
        }
        return true;
    }
    /**
     * 密码确认一致验证
     */
    private boolean checkPwdMatch(){
        // The password is checked before the confirmation, so a password error is reported first
        // and the equality test below runs only when both pass.
        if (!checkPwd() || !checkConfirmPwd()){
            return false;
        }
        String pwd = edtEnterprisePwd.getText().toString();
        String confirmPwd = edtCorfimPwd.getText().toString();
        // The comparison is exact and case-sensitive, so "Abc123" and "abc123" count as different.
        if (!pwd.equals(confirmPwd)){
            showPromptToast(R.string.prompt_pwd_different);
            return false;
        }
        return true;
    }

    private void showPromptToast(int messageId) {
        // Toasts are anchored to the name field whichever field failed.
        ToastUtils.showToastResource(edtEnterpriseName, messageId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_name_delete:
                // Clearing a field with setText fires the text watchers attached in bindListeners.
                edtEnterpriseName.setText("");
                break;
            case R.id.iv_pwd_delete:
                edtEnterprisePwd.setText("");
                break;
            case R.id.iv_corfim_del:
                edtCorfimPwd.setText("");
                break;
            case R.id.tv_reader_protocol:
                // Flips the accepted flag and re-evaluates the button, so unaccepting the protocol
                // disables it even when all fields are filled.
                tvReaderProtocol.setSelected(!tvReaderProtocol.isSelected());
                btnCreat.setEnabled(isInputComplete());
                break;
            case R.id.btn_creat:
                submitCreate();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Checks run only when a field loses focus, never when it gains it.
        if (!hasFocus){
            switch (v.getId()){
                case R.id.edt_enterprise_name:
                    checkEnterpriseName();
                    break;
                case R.id.edt_enterprise_pwd:
                    // Reports a mismatch only when the password itself is valid, the confirmation
                    // is non-empty and the two differ. A password error toast from checkPwd takes
                    // the place of the mismatch toast.
                    if (checkPwd() && !TextUtils.isEmpty(edtCorfimPwd.getText().toString())
                            && !edtEnterprisePwd.getText().toString()
                            .equals(edtCorfimPwd.getText().toString())){
                        showPromptToast(R.string.prompt_pwd_different);
                    }
                    break;
                case R.id.edt_corfim_pwd:
                    // checkPwdMatch runs checkPwd and checkConfirmPwd again, so leaving the
                    // confirmation field can also report a password error.
                    if (checkConfirmPwd()){
                        checkPwdMatch();
                    }
                    break;
            }
        }

    }
}
