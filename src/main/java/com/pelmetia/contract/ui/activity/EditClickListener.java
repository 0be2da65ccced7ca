/*
 * Handles the edit screen's back and next step buttons.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class EditClickListener implements View.OnClickListener {
    final PDFContractEditActivity activity;

    EditClickListener(PDFContractEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //退出
            case R.id.tv_back:
                activity.showLeaveDialog();
                break;

            case R.id.tv_next_step:
                // 0 marks a send rather than a save-only upload, so ContractCreateCallback2 opens
                // the sign screen once the created contract comes back.
                activity.uploadProgress = 0;
                activity.requestHtmlFromWebView();
                break;
        }
    }
}
