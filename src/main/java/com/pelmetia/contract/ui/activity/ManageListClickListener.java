/*
 * Opens the management screen for a tapped enterprise row. The row's position is stored as a view
 * tag keyed by rl_item_enterprise. The entry at that position is posted on EventBus under 17, and
 * the same number is passed to openActivity; back leaves the screen.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.EnterpriseInfo;

import app.util.EventBus;

class ManageListClickListener implements View.OnClickListener {
    final EnterpriseManageListActivity activity;

    ManageListClickListener(EnterpriseManageListActivity enterprisemanagelistactivity) {
        activity = enterprisemanagelistactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                activity.onBackPressed();
                break;
            case R.id.rl_item_enterprise: {
                int i = ((Integer)view.getTag(R.id.rl_item_enterprise)).intValue();
                EnterpriseInfo enterpriseinfo = activity.listAdapter.getEnterprise(i);
                // If getEnterprise returns null for that position, the tap is ignored.
                if (enterpriseinfo != null) {
                    EventBus.post(17, enterpriseinfo);
                    activity.openActivity(EnterpriseManageActivity.class, true, 17);
                }
                break;
            }
            default:
                break;
        }
    }
}
