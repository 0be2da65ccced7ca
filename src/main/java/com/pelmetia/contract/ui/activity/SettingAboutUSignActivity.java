/*
 * Shows the about screen with the app version and sends taps to back navigation, the user
 * agreement, the privacy policy, the share invite screen or the guide. onCreate binds the fields
 * with ButterKnife before initView and initData because both use the bound views. initView makes
 * the activity the click listener for five views, and onClick chooses the destination by view id.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelmetia.contract.R;

import app.base.BaseActivity;
import com.pelmetia.contract.CrashHandler;
import app.util.ActivityNavigator;

/**
 * 关于页面
 */
public class SettingAboutUSignActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_welcome)
    TextView tvWelcome;
    @Bind(R.id.tv_back)
    TextView tvBack;
    @Bind(R.id.tv_user_protocol)
    TextView tvUserProtocol;
    @Bind(R.id.tv_privacy_protocol)
    TextView tvPrivacyProtocol;
    @Bind(R.id.iv_forward)
    ImageView ivForward;
    @Bind(R.id.tv_version)
    TextView tvVersion;

    /**
     * 点击事件
     */
    View.OnClickListener clickListener = new AboutUSignClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about_usign);
        // Must run before initView, or the bound fields would still be null.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        tvBack.setOnClickListener(this);
        tvWelcome.setOnClickListener(this);
        tvUserProtocol.setOnClickListener(this);
        tvPrivacyProtocol.setOnClickListener(this);
        ivForward.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The label is the "version" string followed directly by the name returned from
        // CrashHandler.getVersionName.
        tvVersion.setText(getString(R.string.version) + CrashHandler.getVersionName(this));
    }

    @Override
    protected void handleCallback(int action, Object object) {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // tvVersion has no listener, so it has no case here.
        switch (v.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.tv_user_protocol://用户服务协议
                // Both agreement links open SettingServiceProActivity, with "action" set to 1 for
                // the user agreement and 2 for the privacy policy.
                intent = new Intent(this, SettingServiceProActivity.class);
                intent.putExtra("action", 1);
                ActivityNavigator.startActivity(this, intent);
                break;
            case R.id.tv_privacy_protocol://隐私政策
                intent = new Intent(this, SettingServiceProActivity.class);
                intent.putExtra("action", 2);
                ActivityNavigator.startActivity(this, intent);
                break;
            case R.id.iv_forward://点击跳转分享
                openActivity(ShareInviteActivity.class);
                break;
            case R.id.tv_welcome:
                openActivity(GuideActivity.class);
                break;
        }
    }

}
