/*
 * Handles taps on the pending contract list: back, search and contract rows. A row tap goes on
 * only if checkLoginOrRedirect passes and the row's position maps to a contract. In the DRAFT
 * list, READWRITE contracts open the edit screen with a SignAction, and others open the sign
 * screen. Every other list opens the preview screen with a ContractInfo.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractMgrInfo;
import app.contact.api.ContractApi;
import app.util.EventBus;
import contract.sign.ContractInfo;
import contract.sign.SignAction;

class PendingClickListener implements View.OnClickListener {
    final PendingContractListActivity activity;

    PendingClickListener(PendingContractListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                activity.onBackPressed();
                break;
            case R.id.fl_search:
                Bundle bundle = new Bundle();
                bundle.putString("mAction", activity.action);
                activity.openActivity(SearchContractActivity.class, bundle);
                break;
            case R.id.rl_item_contract:
                if (!activity.checkLoginOrRedirect()) {
                    break;
                }
                // The row's adapter position is stored as a tag under the rl_item_contract key.
                int position = (int) v.getTag(R.id.rl_item_contract);
                ContractMgrInfo contractInfo = activity.contractAdapter.getContract(position);
                if (contractInfo == null) {
                    break;
                }

                if ("DRAFT".equals(activity.action)) {
                    if ("READWRITE".equals(contractInfo.readOnly)) {

                        SignAction action;

                        // Person status DRAFT picks action 11 and any other status picks 10; the
                        // status itself also travels in extra.
                        if ("DRAFT".equals(contractInfo.contractPersonStatus)){
                            action = SignAction.withUserId(11, contractInfo.contractId);
                        }else {
                            action = SignAction.withUserId(10, contractInfo.contractId);
                        }
                        action.extra = contractInfo.contractPersonStatus;
                        action.name = contractInfo.name;
                        action.type = contractInfo.source;
                        action.remark = contractInfo.sealConfirm;
                        // The edit payload is posted on EventBus under code 40 before the screen
                        // opens, while the sign and preview paths use code 41.
                        EventBus.post(40, action);
                        activity.openActivity(PDFContractEditActivity.class);

                    } else {
                        ContractInfo info = ContractInfo.create(2, contractInfo.pid);
                        info.applyManagerInfo(contractInfo);
                        EventBus.post(41, info);
                        activity.openActivity(PDFContractSignActivity.class);
                    }

                } else {
                    ContractInfo info;
                    // Outside the DRAFT list, the person status sets the mode: DRAFT gives 2,
                    // CANCEL gives 0, anything else gives 1. Mode 2 is also what non-editable
                    // drafts get above.
                    if ("DRAFT".equals(contractInfo.contractPersonStatus)) {
                        info = ContractInfo.create(2, contractInfo.pid);
                    } else if ("CANCEL".equals(contractInfo.contractPersonStatus)) {
                        info = ContractInfo.create(0, contractInfo.pid);
                    } else {
                        info = ContractInfo.create(1, contractInfo.pid);
                    }
                    info.applyManagerInfo(contractInfo);
                    EventBus.post(41, info);
                    activity.openActivity(PDFContractPreviewActivity.class, true, 41);
                }

                // Runs after whichever screen was opened; contracts whose isRemind is true also
                // get a remind call with their contract id and pid.
                if (contractInfo.isRemind()) {
                    ContractApi.remindContract(activity.getApplicationContext(), contractInfo.contractId, contractInfo.pid);
                } // end of if()


                break;
        } // end of switch()
    }
}
