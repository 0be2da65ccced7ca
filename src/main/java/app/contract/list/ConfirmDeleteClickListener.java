/*
 * Confirm button of the delete-conversation dialog: it asks the IM SDK to delete the entity's
 * conversation, and on success drops the entity from the fragment's recent list, redraws the list
 * and recomputes the unread badge.
 */
package app.contract.list;

import android.content.DialogInterface;

import com.pelmetia.contract.http.model.RecentEntity;
import com.tencent.TIMManager;

import app.util.SessionManager;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    final RecentItemLongClickListener owner;
    final RecentEntity entity;

    ConfirmDeleteClickListener(RecentItemLongClickListener owner, RecentEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // When the SDK reports failure nothing local changes, so the row stays shown.
        if (TIMManager.getInstance().deleteConversation(this.entity.getMessage().getConversation().getType(), this.entity.getMessage().getConversation().getPeer())) {
            this.owner.owner.recentEntities.remove(this.entity);
            this.owner.owner.refreshList();
            SessionManager.getInstance().refreshUnreadCount(this.owner.owner.mainActivity, 0L);
        }
    }
}
