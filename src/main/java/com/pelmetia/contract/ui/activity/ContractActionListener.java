/*
 * Maps the flag chosen in the sign menu popup to an action on the preview activity held by the
 * owning click listener. Each handled flag is a distinct power of two, and the switch handles one
 * at a time. Several branches post the current contract on the event bus under a numeric code and
 * then open another screen, so the post must come before openActivity for the new screen to find
 * the contract. Other branches ask the activity to show a dialog or send a request.
 */
package com.pelmetia.contract.ui.activity;

import app.popup.SignMenuPopup;
import app.util.EventBus;
import com.pelmetia.contract.R;
import contract.sign.SignAction;

class ContractActionListener implements SignMenuPopup.SignMenuCallback {
    final PreviewClickListener owner;

    ContractActionListener(PreviewClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFlagSelected(int flag) {
        // The loading dialog is closed first, so it goes away whatever flag arrives, even when
        // there is no contract.
        owner.activity.loadingDialog2.dismiss();
        // Every branch below reads the contract, so without one nothing happens.
        if (owner.activity.contract == null) return;
        // Flags not listed, such as 3 or 8192, match no case and have no effect.
        switch (flag) {
            case 1: {
                EventBus.post(41, owner.activity.contract);
                owner.activity.openActivity(RecipientsForwardActivity.class);
                break;
            }
            case 2: {
                owner.activity.showSmsDialog();
                break;
            }
            case 4: {
                EventBus.post(41, owner.activity.contract);
                owner.activity.openActivity(PDFContractSignActivity.class);
                break;
            }
            case 8: {
                // Flag 8 sends the remind request for this contract through the activity's loadPdf
                // path.
                owner.activity.loadPdf("contract/v_1_0_0/contract/remind"
                        , owner.activity.contract.contractId);
                break;
            }
            case 16: {
                // Flags 16, 64 and 128 only show a confirm dialog; the flag is passed on so the
                // dialog's confirm listener can choose the matching request.
                owner.activity.showConfirmDialog(flag, R.string.desc_cancel_recall_contract);
                break;
            }
            case 32: {
                // Flag 32 depends on the person status: CANCEL shows the cancel record, DRAFT
                // opens the sign screen as flag 4 does, and any other status does nothing.
                if ("CANCEL".equals(owner.activity.contract.personStatus)) {
                    owner.activity.showCancelRecord(owner.activity.contract.cancelRecord);
                    break;
                }
                if ("DRAFT".equals(owner.activity.contract.personStatus)) {
                    EventBus.post(41, owner.activity.contract);
                    owner.activity.openActivity(PDFContractSignActivity.class);
                }
                break;
            }
            case 64: {
                owner.activity.showConfirmDialog(flag, R.string.desc_cancel_delete_contract);
                break;
            }
            case 128: {
                owner.activity.showConfirmDialog(flag, R.string.desc_cancel_refuse_contract);
                break;
            }
            case 256: {
                EventBus.post(43, owner.activity.contract);
                owner.activity.openActivity(SignRecordActivity.class);
                break;
            }
            case 512: {
                SignAction event;
                // The edit event's first argument is 11 for a DRAFT contract and 10 otherwise;
                // status, name, source and seal confirmation are copied in before it is posted and
                // the edit screen opens.
                if ("DRAFT".equals(owner.activity.contract.personStatus)) {
                    event = SignAction.withUserId(11, owner.activity.contract.contractId);
                } else {
                    event = SignAction.withUserId(10, owner.activity.contract.contractId);
                }
                event.extra = owner.activity.contract.personStatus;
                event.name = owner.activity.contract.contractName;
                event.type = owner.activity.contract.source;
                event.remark = owner.activity.contract.sealConfirm;
                EventBus.post(40, event);
                owner.activity.openActivity(PDFContractEditActivity.class, true);
                break;
            }
            case 1024: {
                // Flags 1024 and 4096 act only when sentTime is positive; for 1024 that value goes
                // to SignAction.withContractId and the event is marked TEMPLATE.
                if (owner.activity.contract.sentTime > 0) {
                    SignAction event = SignAction.withContractId(0,
                            owner.activity.contract.sentTime);
                    event.name = owner.activity.contract.contractName;
                    event.type = "TEMPLATE";
                    EventBus.post(40, event);
                    owner.activity.openActivity(PDFContractEditActivity.class);
                }
                break;
            }
            case 2048: {
                owner.activity.showDeleteTemplateDialog();
                break;
            }
            case 4096: {
                if (owner.activity.contract.sentTime > 0) {
                    owner.activity.requestVerify(owner.activity.contract.sentTime);
                }
                break;
            }
        }
    }
}
