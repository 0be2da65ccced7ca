/*
 * Screen for entering and submitting a new email to bind. onCreate binds the views, then initData
 * disables the submit button, shows the old email and sets a touch listener on the blank area;
 * initView and bindListeners then attach click, focus and text listeners. A button click hides the
 * keyboard and calls submitEmail, which validates the input and enqueues a binding request whose
 * result goes to EmailSendCallback. handleCallback leaves the screen for api id 1004.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.AccountSession;
import app.base.BaseActivity;
import app.contact.api.FileNameGenerator;
import app.util.NetworkUtils;
import app.util.ToastUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UserInfo;

import retrofit2.Call;

public class UserBoundEmail2Activity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_old_email)
    TextView tvOldEmail;
    @Bind(R.id.edt_new_email)
    EditText edtNewEmail;
    @Bind(R.id.btn_replace_bind)
    Button btnReplaceBind;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.ll_blank)
    LinearLayout llBlank;

    /**
     * 提交邮箱
     */
    Call requestCall;

    /**
     * 此处可以进行初始化操作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bound_email2);
        ButterKnife.bind(this);
        initData();
        initView();
        bindListeners();
    }

    private void bindListeners() {
        ivDelete.setOnClickListener(this);
        btnReplaceBind.setOnClickListener(this);

        edtNewEmail.setOnFocusChangeListener(new UserBoundEmailFocusListener(this));
        edtNewEmail.addTextChangedListener(new UserBoundEmailTextWatcher(this));
    }

    /**
     * 初始化界面布局
     */
    @Override
    protected void initView() {
        btnReplaceBind.setOnClickListener(this);
    }

    /**
     * 加载用户数据
     */
    @Override
    protected void initData() {
        llBlank = (LinearLayout) findViewById(R.id.ll_blank);
        llBlank.setOnTouchListener(new UserBoundEmailTouchListener(this));
        // The button starts disabled; nothing in this method enables it.
        btnReplaceBind.setEnabled(false);
        UserInfo userInfo = AccountSession.getInstance().loadUserInfo(this);
        if (userInfo != null) {
            tvOldEmail.setText(userInfo.email);
        }
    }

    /**
     * 处理接口回调（子类实现）
     *
     * @param apiId 接口ID
     * @param data  回调数据
     */
    @Override
    protected void handleCallback(int apiId, Object data) {
        switch (apiId) {
            case 1004:
                onBackPressed();
                break;
        }
    }

    /**
     * 显示错误提示
     *
     * @param resId 错误提示内容
     */

    private void showPromptSnackbar(int resId) {
        ToastUtils.showSnackbarResource(btnReplaceBind, resId);
    }


    /**
     * 校验邮箱是否有效
     *
     * @return 校验结果
     */
    final boolean validateEmail() {
        boolean flag = true;
        String email = edtNewEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !NetworkUtils.isEmail(email)) {
            showPromptSnackbar(R.string.prompt_enter_email);
            flag = false;
        }
        return flag;
    }

    /**
     * 邮箱提交
     */
    private void submitEmail() {
        // Validation runs only when no request is held, and the email is read and trimmed again so
        // the submitted value matches the checked one.
        if (requestCall == null && validateEmail()) {
            String email = edtNewEmail.getText().toString().trim();
            showLoadingDialog(false);
            requestCall = FileNameGenerator.applyEmailBinding(email);
            requestCall.enqueue(new EmailSendCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                edtNewEmail.setText("");
                break;
            case R.id.btn_replace_bind://更换邮箱
                hideInputMethodManager(v);
                submitEmail();
                break;
        }
    }
}
