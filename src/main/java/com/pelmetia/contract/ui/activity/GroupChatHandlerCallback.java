/*
 * Handler callback for LaunchGroupChatActivity that consumes nothing: returning false passes each
 * message on to the Handler's own handling.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Handler;
import android.os.Message;

class GroupChatHandlerCallback implements Handler.Callback {

    final LaunchGroupChatActivity activity;

    GroupChatHandlerCallback(LaunchGroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
