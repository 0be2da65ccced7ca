/*
 * Handler callback for SearchContactsActivity that returns false for every message, so the Handler
 * falls through to its own handleMessage.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Handler;
import android.os.Message;

class SearchHandlerCallback implements Handler.Callback{
    final SearchContactsActivity activity;
    SearchHandlerCallback(SearchContactsActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
