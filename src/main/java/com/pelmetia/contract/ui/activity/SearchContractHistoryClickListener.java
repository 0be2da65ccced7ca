/*
 * Returns a tapped history record to the caller. The tag under R.id.tv_name indexes the records
 * array captured at construction. That string is saved again, set as result 999 under
 * param.result.record, and the screen closes.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pelmetia.contract.R;

/**
 * OnClickListener for a history record item: returns the selected record string via ActivityResult.
 */
class SearchContractHistoryClickListener implements View.OnClickListener {

    final SearchContractFinishActivity activity;
    final String[] records;

    SearchContractHistoryClickListener(SearchContractFinishActivity activity, String[] records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag(R.id.tv_name);
        String selected = records[position];
        activity.saveRecord(selected);
        Intent result = new Intent();
        result.putExtra("param.result.record", selected);
        activity.setResult(999, result);
        activity.onBackPressed();
    }
}
