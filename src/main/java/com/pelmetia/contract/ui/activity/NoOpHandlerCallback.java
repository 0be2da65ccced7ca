/*
 * Returning false from handleMessage makes the Handler fall through to its own handleMessage, so
 * this callback consumes no messages.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Handler;
import android.os.Message;

class NoOpHandlerCallback implements Handler.Callback {
    final RecipientActivity activity;

    NoOpHandlerCallback(RecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
