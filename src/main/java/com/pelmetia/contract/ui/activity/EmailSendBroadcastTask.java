/*
 * Runnable that sends an app-wide broadcast carrying msg.action 1004 through the activity of its
 * EmailSendCallback, which schedules it 1500 ms after a successful email send.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;

class EmailSendBroadcastTask implements Runnable {

    final EmailSendCallback callback;

    EmailSendBroadcastTask(EmailSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
        intent.putExtra("msg.action", 1004);
        callback.activity.sendBroadcast(intent);
    }
}
