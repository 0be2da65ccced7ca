/*
 * Handler callback for the template search screen that handles no messages itself; returning false
 * leaves each one to the Handler.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Handler;
import android.os.Message;

class EmptyMessageHandler2 implements Handler.Callback {
    final SearchTemplateActivity activity;

    EmptyMessageHandler2(SearchTemplateActivity activity) {
        this.activity = activity;
    }

    public boolean handleMessage(Message msg) {
        return false;
    }
}
