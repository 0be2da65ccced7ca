/*
 * Click listener for the kick-tips dialog built by ChatManager.showKickDialog. It cancels the
 * dialog first, then calls onBackPressed on the activity that showed it.
 */
package app.util;

import android.app.Dialog;
import android.view.View;

import app.base.BaseActivity;

class KickDialogListener implements View.OnClickListener {

    final ChatManager chatManager;
    final Dialog dialog;
    final BaseActivity activity;

    KickDialogListener(ChatManager chatManager, Dialog dialog, BaseActivity activity) {
        this.chatManager = chatManager;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        activity.onBackPressed();
    }
}
