/*
 * Runnable posted after a successful delete in the preview; it sends an open message for the
 * contract's template and contract ids.
 */
package com.pelmetia.contract.ui.activity;

import contract.sign.ContractInfo;

class SealSyncTask implements Runnable {
    final ContractOptResponseCallback owner;

    SealSyncTask(ContractOptResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ContractInfo.sendOpenMessage(owner.activity,
                owner.activity.contract.templateId, owner.activity.contract.contractId);
    }
}
