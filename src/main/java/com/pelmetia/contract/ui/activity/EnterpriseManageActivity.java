/*
 * Shows one enterprise, taken from EventBus key 17, with its name, certification status and rows
 * for contacts, seal, CA upgrade, setting the boss and setting admins. Row visibility comes from
 * setBossAuth and the boss or manager role. The status text is redrawn on every onResume.
 * handleCallback updates the model in place: 1001 with a String stores new roles, sets setBossAuth
 * to "NO" and re-runs initData, and 1009 marks the enterprise certificated.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.EnterpriseInfo;

import app.base.BaseActivity;
import app.util.ActivityNavigator;
import app.util.EventBus;

public class EnterpriseManageActivity extends BaseActivity {

    public static final int ACTION_TYPE_0 = 0;
    public static final int ACTION_TYPE_1 = 1;
    public static final int ACTION_TYPE_2 = 2;
    public static final int ACTION_TYPE_3 = 3;
    public static final int ACTION_TYPE_5 = 5;

    private TextView statusView;
    TextView nameView;

    EnterpriseInfo enterpriseInfo;
    int option = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the certificate screens, the layout is set before the EventBus key 17 check.
        setContentView(R.layout.activity_enterprise_manage);
        enterpriseInfo = (EnterpriseInfo) EventBus.get(17);
        // When the key is empty the layout is already set, but initView and initData are skipped.
        if (enterpriseInfo == null) {
            onBackPressed();
            return;
        }
        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        statusView = (TextView) findViewById(R.id.tv_enterprise_status);
        nameView = (TextView) findViewById(R.id.tv_enterprise_name);
        findViewById(R.id.rl_enterprise_contacts).setOnClickListener(clickListener);
        findViewById(R.id.rl_enterprise_seal).setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        nameView.setText(enterpriseInfo.actorAccount);
        View upgradeCaView = findViewById(R.id.rl_upgrade_enterprise_ca);
        upgradeCaView.setOnClickListener(clickListener);

        View setBossView = findViewById(R.id.rl_set_boss);
        setBossView.setOnClickListener(clickListener);

        View setAdminView = findViewById(R.id.rl_set_admin);
        setAdminView.setOnClickListener(clickListener);

        // Only the exact value "NO" hides the set-boss row; null or any other value shows it.
        if ("NO".equals(enterpriseInfo.setBossAuth)) {
            setBossView.setVisibility(View.GONE);
        } else {
            setBossView.setVisibility(View.VISIBLE);
        }
        boolean showCA = enterpriseInfo.isBoss();
        boolean showSetAdmin = enterpriseInfo.isManager();
        // The CA upgrade and set-admin rows share one rule: both appear if the user is boss or
        // manager, and both hide otherwise.
        if (showCA || showSetAdmin) {
            upgradeCaView.setVisibility(View.VISIBLE);
            setAdminView.setVisibility(View.VISIBLE);
        } else {
            upgradeCaView.setVisibility(View.GONE);
            setAdminView.setVisibility(View.GONE);
        }
    }

    final void openEnterpriseContacts() {
        Intent intent = new Intent(EnterpriseManageActivity.this, EnterpriseMailActivity.class);
        intent.putExtra("companyName", enterpriseInfo.actorAccount);
        intent.putExtra("companyId", enterpriseInfo.actorId);
        intent.putExtra("option", option);
        // EnterpriseMailActivity shows its right title button only for action 3, so with 5 that
        // button stays hidden.
        intent.putExtra("IM.ACTION", ACTION_TYPE_5);
        ActivityNavigator.startActivity(this, intent);
    }

    private void refreshStatus() {
        EnterpriseInfo.setTextAutherizadFont(statusView, enterpriseInfo.certificationStatus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStatus();
    }

    @Override
    protected void handleCallback(int what, Object data) {
        if (what == 1001) {
            if (data != null && data instanceof String) {
                String role = (String) data;
                enterpriseInfo.employeeRoles = role;
                enterpriseInfo.setBossAuth = "NO";
                initData();
            }
        } else if (what == 1009) {
            enterpriseInfo.certificationStatus = "CERTIFICATED";
            EnterpriseInfo.setTextAutherizadFont(statusView, enterpriseInfo.certificationStatus);
        }
    }

    private View.OnClickListener clickListener = new ManageClickListener(this);
}
