/*
 * Runnable posted after a contract-undo reply to a signature submit; it sends an update, then an
 * open message for the contract's template and contract ids.
 */
package com.pelmetia.contract.ui.activity;

import contract.sign.ContractInfo;

class SignSubmitRefreshTask implements Runnable {
    final SignSubmitCallback owner;

    SignSubmitRefreshTask(SignSubmitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ContractInfo.sendUpdate(owner.activity);
        ContractInfo.sendOpenMessage(owner.activity,
                owner.activity.contract.templateId,
                owner.activity.contract.contractId);
    }
}
