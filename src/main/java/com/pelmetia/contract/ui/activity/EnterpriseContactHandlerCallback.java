/*
 * Handler callback that handles no message itself: returning false makes the Handler go on to its
 * own handleMessage for every message.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handler.Callback for SearchEnterpriseContactActivity.
 * No-op message dispatcher.
 */
class EnterpriseContactHandlerCallback implements Handler.Callback {

    final SearchEnterpriseContactActivity activity;

    EnterpriseContactHandlerCallback(SearchEnterpriseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
