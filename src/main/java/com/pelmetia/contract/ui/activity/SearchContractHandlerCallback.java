/*
 * Handler callback for the contract search screen that returns false for every message, so the
 * Handler falls through to its own handleMessage.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Default handler callback (no-op message handler).
 */
class SearchContractHandlerCallback implements Handler.Callback {

    final SearchContractActivity activity;

    SearchContractHandlerCallback(SearchContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
