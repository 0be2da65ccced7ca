/*
 * Handles every editor action on the finish screen's search field, whatever its action id. An
 * empty query shows a please-input snackbar. A non-empty query is saved as a record and returned
 * with result code 999 under extra param.result.record before the screen closes.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelmetia.contract.R;

import app.util.ToastUtils;

/**
 * IME action listener for the search edit text: any editor action saves the keyword and returns it.
 */
class SearchContractFinishEditorListener implements TextView.OnEditorActionListener {

    final SearchContractFinishActivity activity;

    SearchContractFinishEditorListener(SearchContractFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String query = activity.searchEditText.getText().toString();
        if (TextUtils.isEmpty(query)) {
            ToastUtils.showSnackbarResource(activity.searchEditText, R.string.please_input_search);
        } else {
            activity.saveRecord(query);
            Intent result = new Intent();
            result.putExtra("param.result.record", query);
            // The result is set before onBackPressed so that it is in place when the activity
            // finishes and is delivered to the caller.
            activity.setResult(999, result);
            activity.onBackPressed();
        }
        // Returning false leaves the action unconsumed, so the field's default editor handling
        // still runs.
        return false;
    }
}
