/*
 * Click listener that only cancels the dialog it was built with. ChatManager attaches it to the
 * private-tips dialog's button.
 */
package app.util;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {

    final ChatManager chatManager;
    final Dialog dialog;

    CancelDialogListener(ChatManager chatManager, Dialog dialog) {
        this.chatManager = chatManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
