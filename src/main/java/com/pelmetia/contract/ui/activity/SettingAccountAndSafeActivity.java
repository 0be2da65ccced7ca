/*
 * Shows the signed-in user's account and email and routes taps to the phone, email and password
 * screens. onCreate inflates the layout and binds the views before initView attaches this activity
 * as the click listener. onResume reloads userInfo from AccountSession and fills the two text
 * views, so returning from a child screen shows fresh data. onClick and handleCallback both read
 * the userInfo that showUserInfo last stored.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UserInfo;

import app.account.AccountSession;
import app.base.BaseActivity;

public class SettingAccountAndSafeActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_emil)
    TextView tvEmil;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_change_pwd)
    TextView tvChangePwd;
    @Bind(R.id.rl_emil)
    RelativeLayout rlEmil;
    @Bind(R.id.rl_phone)
    RelativeLayout rlPhone;

    /**
     * Set on every onResume; it is null until then and whenever AccountSession returns nothing.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_account_and_safe);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        tvChangePwd.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvEmil.setOnClickListener(this);
        rlEmil.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        showUserInfo();
    }

    private void showUserInfo() {
        userInfo= AccountSession.getInstance().loadUserInfo(this);
        if(userInfo!=null){
            if(tvPhone!=null){
                tvPhone.setText(userInfo.actorAccount);
            }
            if(tvEmil!=null){
                // An empty or null email shows the placeholder text instead of a blank line.
                tvEmil.setText(TextUtils.isEmpty(userInfo.email)?"未绑定":userInfo.email);
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void handleCallback(int sender, Object result) {
        switch (sender) {
            // Re-renders the email from the userInfo already stored rather than loading it again
            // from AccountSession.
            case 1007:
                tvEmil.setText(TextUtils.isEmpty(userInfo.email)?"未绑定":userInfo.email);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_pwd:
                openActivity(SettingChangePwdActivity.class);
                break;
            case R.id.tv_phone:
            case R.id.rl_phone:
                openActivity(UserBoundPhone1Activity.class);
                break;
            case R.id.tv_emil:
            case R.id.rl_emil:
                // The choice follows the email last loaded: a non-empty address opens
                // UserBoundEmail1Activity, while a null userInfo or an empty email opens
                // UserUnbindEmailActivity.
                if(userInfo!=null && !TextUtils.isEmpty(userInfo.email)){
                    openActivity( UserBoundEmail1Activity.class);
                }else {
                    openActivity(UserUnbindEmailActivity.class);
                }

                break;
            default:
                break;
        }
    }


}
