/*
 * Settings menu screen on which each row opens another activity, asks for confirmation or starts
 * background cache work. onCreate sets the layout and binds the views, then runs initData, which
 * starts a CacheSizeTask on a new thread, and then bindListeners, so listeners are attached only
 * after binding. Both the background task and the handler's CacheSizeHandler callback receive this
 * activity. Confirmed dialog actions are handed to CacheClearDialogListener and
 * LogoutDialogListener.
 */
package com.pelmetia.contract.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelmetia.contract.R;

import app.base.BaseActivity;
import app.util.ActivityNavigator;

/**
 * Setting
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_about_usign)
    TextView tvAboutUsign;
    @Bind(R.id.tv_feedback)
    TextView tvFeedback;
    @Bind(R.id.tv_user_protocol)
    TextView tvUserProtocol;
    @Bind(R.id.tv_privacy_protocol)
    TextView tvPrivacyProtocol;
    @Bind(R.id.tv_accound_safe)
    TextView tvAccoundSafe;
    @Bind(R.id.tv_cache)
    TextView tvCache;
    @Bind(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @Bind(R.id.btn_logon)
    Button btnLogon;

    /**
     * Built with the callback-only Handler constructor, so it is attached to the Looper of the
     * thread that creates the activity.
     */
    Handler handler=new Handler( new CacheSizeHandler(this));


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        initView();
        initData();
        bindListeners();
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Runs on every onCreate, so each time the screen is re-created one more background thread
        // starts.
        clearCacheInBackground();
    }

    @Override
    protected void handleCallback(int sender, Object result) {

    }


    private void bindListeners() {
        tvAboutUsign.setOnClickListener( this);
        tvFeedback.setOnClickListener(this);
        tvUserProtocol.setOnClickListener(this);
        tvPrivacyProtocol.setOnClickListener(this);
        tvAccoundSafe.setOnClickListener(this);
        tvCache.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        btnLogon.setOnClickListener(this);
    }

    /**
     * Only the positive button does work, through CacheClearDialogListener; the negative button
     * has a null listener and just closes the dialog.
     */
    private void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt)
                .setMessage(R.string.confirm_clear_cache)
                .setPositiveButton(R.string.confirm, new CacheClearDialogListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Same shape as the cache dialog, with LogoutDialogListener behind the positive button.
     */
    private void showLogonDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt)
                .setMessage(R.string.confirm_logon)
                .setPositiveButton(R.string.logon, new LogoutDialogListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_about_usign:
                openActivity(SettingAboutUSignActivity.class);
                break;
            case R.id.tv_feedback:
                openActivity(SettingFeedbackActivity.class);
                break;
            case R.id.tv_user_protocol:
                // Both protocol rows open SettingServiceProActivity; the integer extra "action" (1
                // here, 2 for the privacy row) is the only difference between them.
                Intent intent=new Intent(this,SettingServiceProActivity.class);
                intent.putExtra("action",1);
                ActivityNavigator.startActivity(this,intent);
                break;
            case R.id.tv_privacy_protocol:
                Intent intent1=new Intent(this,SettingServiceProActivity.class);
                intent1.putExtra("action",2);
                ActivityNavigator.startActivity(this,intent1);
                break;
            case R.id.tv_accound_safe://账户安全
                openActivity( SettingAccountAndSafeActivity.class);
                break;
            case R.id.rl_clear_cache://清除缓存
                showClearCacheDialog();
                break;
            case R.id.btn_logon:
                showLogonDialog();
                break;
            // tvCache is registered in bindListeners but has no case, so its taps land here and do
            // nothing.
            default:
                break;
        }
    }

    private void clearCacheInBackground() {
        new Thread(new CacheSizeTask(this)).start();
    }

}
