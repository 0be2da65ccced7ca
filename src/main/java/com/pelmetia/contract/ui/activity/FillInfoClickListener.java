/*
 * Routes clicks on the enterprise info form: cancel goes back, save submits, and the industry and
 * staff-scale rows open their choice dialogs.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class FillInfoClickListener implements View.OnClickListener {

    final EnterpriseCAFillInfoActivity activity;

    FillInfoClickListener(EnterpriseCAFillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                activity.onBackPressed();
                break;
            case R.id.tv_save:
                activity.submit();
                break;
            case R.id.rl_industry_types:
                // The dictionary is fetched only when the cached list is null or empty.
                // CommonDictCallback then stores the list and opens the dialog, so later taps show
                // the cached list straight away.
                if (activity.industryList == null || activity.industryList.size() == 0) {
                    activity.loadEnterpriseInfo("industry");
                } else {
                    activity.showIndustryDialog();
                }
                break;
            case R.id.rl_enterprise_p_num:
                if (activity.scaleList == null || activity.scaleList.size() == 0) {
                    activity.loadEnterpriseInfo("scale");
                } else {
                    activity.showScaleDialog();
                }
                break;
            default:
                break;
        }
    }
}
