/*
 * Cancel-button handler for the delete-message dialog; its click adds nothing beyond the dialog's
 * own dismissal.
 */
package app.chat;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final SystemMsgLongClickListener owner;

    DeleteCancelListener(final SystemMsgLongClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
