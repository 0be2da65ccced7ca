/*
 * Shows a success message after a contract is sent or signed, using the contract from EventBus key
 * 45 and an action extra from the intent. If either is missing the screen closes; otherwise
 * ButterKnife binds the views and the action picks the texts. The buttons post a refresh, reopen
 * the contract in the preview screen through key 41, or post a delete. The back key behaves like
 * the finish button.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.base.BaseActivity;
import app.util.EventBus;
import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelmetia.contract.R;
import contract.sign.ContractInfo;

public class PDFContractSuccessActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_finish)
    TextView tvFinish;
    @Bind(R.id.btn_see_contract)
    Button btnSeeContract;
    @Bind(R.id.btn_return_main)
    Button btnReturnMain;
    @Bind(R.id.tv_prompt_title)
    TextView tvPromptTitle;
    private ContractInfo contract;
    private int action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the default when the extra is absent, and the check below treats it as invalid.
        action = getIntent().getExtras().getInt("action", -1);
        contract = (ContractInfo) EventBus.get(45);
        if (contract == null || -1 == action) {
            onBackPressed();
            return;
        } else {
            setContentView(R.layout.activity_send_success);
            ButterKnife.bind(this);
            initView();
            initData();
        }
    }

    @Override
    protected void initView() {
        // Action 0 shows the send texts and 1 the sign texts. Any other valid value keeps the
        // layout's texts.
        if (action == 0) {
            tvTitle.setText(getString(R.string.send_success));
            tvPromptTitle.setText(getString(R.string.contract_send_success));
        } else if (action == 1) {
            tvTitle.setText(getString(R.string.sign_succeed));
            tvPromptTitle.setText(getString(R.string.contract_sign_success));
        }
        btnSeeContract.setOnClickListener(this);
        btnReturnMain.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                ContractInfo.sendRefresh(this);
                break;
            case R.id.btn_see_contract:
                // The preview screen reads key 41 in its onCreate, so the post must come before
                // the screen is opened.
                EventBus.post(41, contract);
                openActivity(PDFContractPreviewActivity.class);
                break;
            case R.id.btn_return_main:
                ContractInfo.sendDelete(this);
                break;
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is turned into a finish click, so it runs ContractInfo.sendRefresh.
                // Returning true stops the default back handling.
                tvFinish.performClick();
                result = true;
                break;
            default:
                result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    protected void handleCallback(int state, Object obj) {
        if (1100 == state
                || 1103 == state
                || 1104 == state
                || 1105 == state) {
            onBackPressed();
        }
    }
}
