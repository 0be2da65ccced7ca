/*
 * Shows the phone account currently bound to the login and opens UserBoundPhone2Activity to change
 * it. Views are bound before initView and initData use them; initData takes the login info from
 * the account session once, and onResume redisplays it from that stored object.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.account.AccountSession;
import app.account.LoginInfo;
import app.base.BaseActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class UserBoundPhone1Activity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_bound_phone)
    TextView tvBoundPhone;
    @Bind(R.id.btn_replace_bind)
    Button btnReplaceBind;

    private LoginInfo loginInfo;

    /**
     * 此处可以进行初始化操作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bound_phone1);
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
     * 加载账号数据
     */
    @Override
    protected void initData() {
        // Kept in a field so showBoundPhone can reuse it on each resume without another lookup.
        loginInfo = AccountSession.getInstance().getAccountDetail();
        if (loginInfo != null) {
            tvBoundPhone.setText(loginInfo.account);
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
            // Api ids 1, 4 and 6 all close the screen; any other id is ignored.
            case 1:
                finish();
                break;
            case 4:
                finish();
                break;
            case 6:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showBoundPhone();
    }

    /**
     * 刷新已绑定的手机号
     */
    public void showBoundPhone() {
        if (tvBoundPhone != null) {
            // Missing login info shows an empty string, and the null check on the view skips the
            // update if binding has not happened.
            tvBoundPhone.setText(loginInfo != null ? loginInfo.account : "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_replace_bind://更换绑定手机号
                openActivity(UserBoundPhone2Activity.class);
                break;
        }
    }
}
