/*
 * Cancel button of the delete-conversation dialog from RecentItemLongClickListener; clicking it
 * only lets the dialog close.
 */
package app.contract.list;

import android.content.DialogInterface;

class CancelDeleteClickListener implements DialogInterface.OnClickListener {
    final RecentItemLongClickListener owner;

    CancelDeleteClickListener(RecentItemLongClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
