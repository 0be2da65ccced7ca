/*
 * Handles the preview screen's back button, its right menu icon and its right text action.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

import app.popup.PopupFactory;
import contract.sign.SignAction;
import app.util.EventBus;

class PreviewClickListener implements View.OnClickListener {
    final PDFContractPreviewActivity activity;

    PreviewClickListener(PDFContractPreviewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                activity.onBackPressed();
                break;
            case R.id.iv_right_mg:
                // The sign menu popup is built once and kept in loadingDialog2, so later taps
                // reuse it along with its callback.
                if (activity.loadingDialog2 == null) {
                    activity.loadingDialog2 = PopupFactory.createSignMenu(view.getContext(), 0);
                    activity.loadingDialog2.setCallback(new ContractActionListener(this));
                }
                int flags = activity.getRightMenuFlags();
                // When the flags are 0 the popup is not shown.
                if (flags != 0) {
                    activity.loadingDialog2.setFlags(flags);
                    activity.loadingDialog2.showAsDropDown(view, 0, -15);
                }
                break;
            case R.id.tv_right:
                // The tag stored under the tv_right id must hold an Integer action code.
                int action = (Integer) view.getTag(R.id.tv_right);
                switch (action) {
                    case 64://撤销、删除
                        // The user is asked to confirm first, and the action code is passed along
                        // with the request.
                        activity.showConfirmDialog(action, R.string.desc_cancel_delete_contract);
                        break;
                    case 256:
                        EventBus.post(43, activity.contract);
                        activity.openActivity(SignRecordActivity.class);
                        break;
                    case 1024:
                        // Code 1024 builds a SignAction from sentTime with type TEMPLATE, posts it
                        // under event code 40 and opens the edit screen. A sentTime of 0 or less
                        // does nothing.
                        if (activity.contract.sentTime > 0) {
                            SignAction signAction = SignAction.withContractId(0, activity.contract.sentTime);
                            signAction.name = activity.contract.contractName;
                            signAction.type = "TEMPLATE";
                            EventBus.post(40, signAction);
                            activity.openActivity(PDFContractEditActivity.class);
                        }
                        break;
                }
                break;
        }
    }
}
