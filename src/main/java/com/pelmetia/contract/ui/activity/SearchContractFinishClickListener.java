/*
 * Dispatches header clicks on the finish screen by view id. The cancel text leaves through
 * onBackPressed, the clear-record icon opens the delete-all confirmation dialog, and any other
 * view is ignored.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

/**
 * OnClickListener for the FinishActivity header controls: cancel text view and clear record icon view.
 */
class SearchContractFinishClickListener implements View.OnClickListener {

    final SearchContractFinishActivity activity;

    SearchContractFinishClickListener(SearchContractFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                activity.onBackPressed();
                break;
            case R.id.iv_clear_record:
                activity.showDeleteAllDialog();
                break;
            default:
                break;
        }
    }
}
