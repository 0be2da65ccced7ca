/*
 * Runnable posted after a contract-undo reply in the preview; it sends an open message for the
 * contract's template and contract ids.
 */
package com.pelmetia.contract.ui.activity;

import contract.sign.ContractInfo;

class SealSyncRetryTask implements Runnable {
    final ContractOptResponseCallback owner;

    SealSyncRetryTask(ContractOptResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ContractInfo.sendOpenMessage(owner.activity,
                owner.activity.contract.templateId, owner.activity.contract.contractId);
    }
}
