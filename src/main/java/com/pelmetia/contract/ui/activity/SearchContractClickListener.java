/*
 * Routes clicks on the contract search screen. A contract item finds its contract by the position
 * in its view tag and records the name in history. If the user is logged in, it posts a SignAction
 * or ContractInfo on the EventBus before opening the edit, sign or preview screen. A history item
 * copies its text into the search field, with the cursor at the end.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractMgrInfo;

import app.contact.api.ContractApi;
import app.util.EventBus;
import contract.sign.ContractInfo;
import contract.sign.SignAction;

/**
 * OnClickListener for contract items and history items.
 * Opens the matching contract screen, or fills the query from a history item.
 */
class SearchContractClickListener implements View.OnClickListener {

    final SearchContractActivity activity;

    SearchContractClickListener(SearchContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SignAction action;
        switch (view.getId()) {
            case R.id.rl_item_contract: {
                activity.hideInputMethodManager(view);

                // The position comes from the view tag stored under the item's own id; a null tag
                // throws NullPointerException when it is unboxed to int.
                int position = (Integer) view.getTag(R.id.rl_item_contract);
                ContractMgrInfo contract = activity.contractListAdapter.getContract(position);
                if (contract != null) {
                    // History is added before the login check, so the name is kept even when
                    // checkLoginOrRedirect returns false.
                    activity.addHistory(contract.name);
                    if (activity.checkLoginOrRedirect()) {
                        // In DRAFT mode, READWRITE contracts go to the edit screen with a
                        // SignAction, code 11 when the person status is DRAFT and 10 otherwise.
                        // Any other contract goes to the sign screen with ContractInfo code 2.
                        if ("DRAFT".equals(activity.action)) {
                            if ("READWRITE".equals(contract.readOnly)) {
                                if ("DRAFT".equals(contract.contractPersonStatus)) {
                                    action = SignAction.withUserId(11, contract.contractId);
                                } else {
                                    action = SignAction.withUserId(10, contract.contractId);
                                }
                                action.extra = contract.contractPersonStatus;
                                action.name = contract.name;
                                action.type = contract.source;
                                action.remark = contract.sealConfirm;
                                EventBus.post(40, action);
                                activity.openActivity(PDFContractEditActivity.class, true);
                            } else {
                                ContractInfo info = ContractInfo.create(2, contract.pid);
                                info.applyManagerInfo(contract);
                                EventBus.post(41, info);
                                activity.openActivity(PDFContractSignActivity.class);
                            }
                        } else {
                            ContractInfo info;
                            // Outside DRAFT mode, the person status picks the ContractInfo code:
                            // DRAFT gives 2, CANCEL gives 0, and anything else gives 1. For
                            // example, a null status fails both equals checks and gives 1.
                            if ("DRAFT".equals(contract.contractPersonStatus)) {
                                info = ContractInfo.create(2, contract.pid);
                            } else if ("CANCEL".equals(contract.contractPersonStatus)) {
                                info = ContractInfo.create(0, contract.pid);
                            } else {
                                info = ContractInfo.create(1, contract.pid);
                            }
                            info.applyManagerInfo(contract);
                            EventBus.post(41, info);
                            activity.openActivity(PDFContractPreviewActivity.class, true, 41);
                        }
                        // After navigation, a contract flagged by isRemind also triggers
                        // remindContract with the application context, the contract id and the
                        // pid.
                        if (contract.isRemind()) {
                            ContractApi.remindContract(activity.getApplicationContext(), contract.contractId, contract.pid);
                        }
                    }
                }
                break;
            }
            case R.id.ll_item_search: {
                activity.hideInputMethodManager(view);
                int position = (Integer) view.getTag(R.id.ll_item_search);
                String historyItem = activity.historyAdapter.getItemAt(position);
                // A null or empty history entry is ignored, so the search field keeps its text.
                if (!TextUtils.isEmpty(historyItem)) {
                    activity.searchEditText.setText(historyItem);
                    activity.searchEditText.setSelection(historyItem.length());
                }
                break;
            }
            default:
                break;
        }
    }
}
