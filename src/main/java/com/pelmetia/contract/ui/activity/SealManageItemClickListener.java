/*
 * Opens the detail screen for a tapped seal, using the row position from the view's tag. A seal
 * where isPerson is true is posted on the event bus under 31 and opens SealMyselfActivity. Any
 * other seal is posted under 32 and opens SealAuthorizeActivity with an enterprise name.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.SealInfo;
import app.util.EventBus;

class SealManageItemClickListener implements View.OnClickListener {
    final SealManageListActivity activity;
    SealManageItemClickListener(SealManageListActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        // The adapter must have stored an Integer under R.id.relativeLayout; the cast unboxes it.
        final int position = (int) v.getTag(R.id.relativeLayout);
        final SealInfo sealInfo = activity.adapter.getSeal(position);
        if (sealInfo != null) {
            if (sealInfo.isPerson()) {
                EventBus.post(31, sealInfo);
                activity.openActivity(SealMyselfActivity.class, true, 31);
            } else {
                EventBus.post(32, sealInfo);
                Bundle params = new Bundle();
                // The activity's companyName wins; the seal's own company name is used only when
                // that is null or empty.
                params.putString("enterprise.name", TextUtils.isEmpty(activity.companyName)?sealInfo.companyName:activity.companyName);
                activity.openActivity(SealAuthorizeActivity.class, params);
            }
        }
    }
}
