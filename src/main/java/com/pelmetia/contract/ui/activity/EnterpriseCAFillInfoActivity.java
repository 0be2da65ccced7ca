/*
 * Shows the enterprise account held in EventBus and lets the user pick an industry type and a
 * scale from dictionaries loaded with EnterpriseApi.getCommonDict. The choice is saved through
 * EnterpriseCertStore.saveFinfo under the enterprise's actorId, and previously saved labels are
 * shown on entry. industryList, scaleList, industryIndex and scaleIndex are package fields shared
 * with the callback and listener helper classes. submit validates the labels shown on screen and
 * builds the stored values from the chosen indexes.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.account.EnterpriseCertStore;
import app.contact.api.EnterpriseApi;
import app.base.BaseActivity;
import app.util.EventBus;
import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.CommonDict;
import com.pelmetia.contract.http.model.EnterpriseInfo;
import com.pelmetia.contract.widgets.ListAlertDialog;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Picks the industry type and enterprise scale for the enterprise held in EventBus slot 14, and
 * closes at once when none is held.
 */
public class EnterpriseCAFillInfoActivity extends BaseActivity {

    private TextView nameView;
    TextView industryView;
    TextView scaleView;
    private ListAlertDialog industryDialog;
    private ListAlertDialog scaleDialog;

    ArrayList<CommonDict> industryList;
    ArrayList<CommonDict> scaleList;

    /**
     * -1 means nothing was picked in this session. submit then saves a null value and label for
     * that field, even when a label was restored from storage.
     */
    int industryIndex = -1;
    int scaleIndex = -1;

    /**
     * Dictionary request in progress. Only one may run at a time, whichever catalog it is for.
     */
    Call call;
    private EnterpriseInfo enterpriseInfo;

    static void access$4900(EnterpriseCAFillInfoActivity activity, String catalogKey) {
        activity.loadEnterpriseInfo(catalogKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterpriseInfo = (EnterpriseInfo) EventBus
                .get(14);
        if (enterpriseInfo == null) {
            onBackPressed();
        } else {
            setContentView(R.layout.activity_enterprise_ca_fill_info);
            initView();
            initData();
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        nameView = (TextView) findViewById(R.id.tv_ep_name);
        findViewById(R.id.tv_save).setOnClickListener(clickListener);
        findViewById(R.id.rl_industry_types).setOnClickListener(clickListener);
        findViewById(R.id.rl_enterprise_p_num).setOnClickListener(clickListener);
        industryView = (TextView) findViewById(R.id.tv_industry_types);
        scaleView = (TextView) findViewById(R.id.tv_enterprise_p_num);
    }

    @Override
    protected void initData() {
        // The name row shows the enterprise's actorAccount.
        nameView.setText(enterpriseInfo.actorAccount);
        EnterpriseCertStore.EnterpriseFinfo finfo = EnterpriseCertStore
                .getFinfo(this, enterpriseInfo.actorId);
        // With nothing stored yet, both rows stay blank.
        if (finfo != null) {
            industryView.setText(finfo.finfoTypeLabel);
            scaleView.setText(finfo.finfoPnumLabel);
        }
    }

    private View.OnClickListener clickListener = new FillInfoClickListener(this);

    void loadEnterpriseInfo(String catalogKey) {
        // While call is set, a second request is dropped, even for the other catalog. catalogKey
        // is also passed to CommonDictCallback.
        if (call == null) {
            showLoadingDialog();
            call = EnterpriseApi.getCommonDict(this, catalogKey,
                    new CommonDictCallback(this, catalogKey));
        }
    }

    final void showIndustryDialog() {
        // Does nothing until the list holds at least one entry. The dialog is built once from the
        // list contents at that moment and then reused.
        if (industryList != null && industryList.size() != 0) {
            if (industryDialog == null) {
                String caption = getString(R.string.desc_industry_types);
                int count = industryList.size();
                String[] items = new String[count];
                for (int i = 0; i < count; i++) {
                    CommonDict commonDict = industryList.get(i);
                    items[i] = commonDict.label;
                }
                ListAlertDialog.ListDialogBuilder builder = new ListAlertDialog.ListDialogBuilder(this,
                        0).setTitle(caption)
                        .setItems(items)
                        .setItemSelectListener(new IndustrySelectListener(this));
                industryDialog = new ListAlertDialog(builder);
            }
            industryDialog.show();
        }
    }

    final void showScaleDialog() {
        if (scaleList != null && scaleList.size() != 0) {
            // Built once from the scale list at first show and reused after that, as with the
            // industry dialog.
            if (scaleDialog == null) {
                String caption = getString(R.string.desc_enterprise_p_num);
                int count = scaleList.size();
                String[] items = new String[count];
                for (int i = 0; i < count; i++) {
                    CommonDict commonDict = scaleList.get(i);
                    items[i] = commonDict.label;
                }
                ListAlertDialog.ListDialogBuilder builder = new ListAlertDialog.ListDialogBuilder(this,
                        0).setTitle(caption)
                        .setItems(items)
                        .setItemSelectListener(new ScaleSelectListener(this));
                scaleDialog = new ListAlertDialog(builder);
            }
            scaleDialog.show();
        }
    }

    final void submit() {
        String industryTypes = industryView.getText().toString();
        String enterpriseNum = scaleView.getText().toString();

        // Both labels must be non-empty, and the industry type is checked first.
        if (TextUtils.isEmpty(industryTypes)) {
            ToastUtils.showSnackbarResource(nameView, R.string.please_fill_enterprise_type);
        } else if (TextUtils.isEmpty(enterpriseNum)) {
            ToastUtils.showSnackbarResource(nameView, R.string.please_fill_enterprise_scale);
        } else {
            String typeValue = null;
            String typeLabel = null;
            if(industryIndex != -1) {
                CommonDict industryDict = industryList.get(industryIndex);
                // The stored value joins catalog and value with "_". For example, catalog
                // "industry" and value "3" give "industry_3".
                typeValue = industryDict.catalog + "_" + industryDict.value;
                typeLabel = industryDict.label;
            }

            String pnumValue = null;
            String pnumLabel = null;
            if(scaleIndex != -1) {
                CommonDict scaleDict = scaleList.get(scaleIndex);
                pnumValue = scaleDict.catalog + "_"+scaleDict.value;
                pnumLabel = scaleDict.label;
            }
            EnterpriseCertStore.saveFinfo(this, enterpriseInfo.actorId,
                    typeValue, typeLabel, pnumValue, pnumLabel);
            onBackPressed();
        }
    }

    @Override
    protected void handleCallback(int action, Object param) {

    }
}
