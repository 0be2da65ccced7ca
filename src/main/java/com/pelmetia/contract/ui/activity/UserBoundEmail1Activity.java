/*
 * Shows the currently bound email and opens UserBoundEmail2Activity to change it. ButterKnife.bind
 * runs before initView and initData because both use the bound views. initData loads the user info
 * once; onResume shows its email again from that same object, and handleCallback either finishes
 * or redisplays the email depending on the api id.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.account.AccountSession;
import app.base.BaseActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UserInfo;

public class UserBoundEmail1Activity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_bound_email)
    TextView tvBoundEmail;
    @Bind(R.id.btn_replace_bind)
    Button btnReplaceBind;

    private UserInfo userInfo;

    /**
     * 此处可以进行初始化操作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bound_email1);
        ButterKnife.bind(this);
        initView();
        initData();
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
        // Kept in a field so onResume and handleCallback reuse it; nothing here reloads it later.
        userInfo = AccountSession.getInstance().loadUserInfo(this);
        if (userInfo != null) {
            tvBoundEmail.setText(userInfo.email);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showBoundEmail();
    }

    /**
     * 刷新已绑定的邮箱
     */
    public void showBoundEmail() {
        // Skips the update when no user info was loaded or the view is not bound.
        if (userInfo != null && tvBoundEmail != null) {
            tvBoundEmail.setText(userInfo.email);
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
                finish();
                break;
            case 1007:
                // A null or empty email shows the unbind text instead of a blank field.
                tvBoundEmail.setText(TextUtils.isEmpty(userInfo.email) ? getString(R.string.unbind) : userInfo.email);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_replace_bind://更换邮箱
                openActivity(UserBoundEmail2Activity.class);
                break;
        }
    }

}
