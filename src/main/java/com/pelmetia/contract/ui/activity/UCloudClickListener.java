/*
 * Click handler for UCloudActivity: back leaves the screen, and the search button opens
 * SearchTemplateActivity with the activity's preview and single flags.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.pelmetia.contract.R;

class UCloudClickListener implements View.OnClickListener {

    final UCloudActivity activity;

    UCloudClickListener(UCloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle data = null;
        switch (view.getId()) {
            case R.id.tv_back:
                activity.onBackPressed();
                break;
            case R.id.fl_search:
                data = new Bundle();
                // Both flags are read at click time, so the search screen gets the current modes;
                // it is opened with the true flag and 50.
                data.putBoolean("template.opt.preview", activity.previewMode);
                data.putBoolean("template.opt.single", activity.singleMode);
                activity.openActivity(SearchTemplateActivity.class, data, true, 50);
                break;
        }
    }
}
