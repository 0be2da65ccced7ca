/*
 * Confirm-button handler that deletes a system message. Only if the message's own remove call
 * reports success does it drop the row at the long-clicked position and redraw the list.
 */
package app.chat;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final SystemMsgLongClickListener owner;

    DeleteConfirmListener(final SystemMsgLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean success = owner.message.message.remove();
        if (!success) return;
        owner.holder.adapter.messages.remove(owner.position);
        owner.holder.adapter.notifyDataSetChanged();
    }
}
