package com.pelmetia.contract.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mob.tools.utils.R;

class ShareInviteToastHandler implements Handler.Callback {
    final ShareInviteActivity activity;
    final String message;

    ShareInviteToastHandler(ShareInviteActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public boolean handleMessage(Message msg) {
        // The message is first looked up as a string resource name, and shown as literal text when
        // none is found.
        int resId = R.getStringRes(activity, this.message);
        if (resId > 0) {
            Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, this.message, Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
