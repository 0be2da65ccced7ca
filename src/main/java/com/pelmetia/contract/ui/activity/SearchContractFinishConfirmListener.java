package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.PreferenceStore;

/**
 * OK button listener of the delete-all confirmation dialog.
 */
class SearchContractFinishConfirmListener implements DialogInterface.OnClickListener {

    final SearchContractFinishActivity activity;

    SearchContractFinishConfirmListener(SearchContractFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored history under "search_contract_finish" is removed before
        // showSearchHistory runs and the dialog closes.
        PreferenceStore.getInstance().remove(activity, "search_contract_finish");
        activity.showSearchHistory();
        dialog.dismiss();
    }
}
