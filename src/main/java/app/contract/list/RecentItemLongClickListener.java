/*
 * Long-pressing a recent-list row opens a confirmation dialog for deleting that conversation;
 * ConfirmDeleteClickListener does the deletion and CancelDeleteClickListener does nothing.
 * Returning true consumes the long press so no ordinary item click follows.
 */
package app.contract.list;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.RecentEntity;

class RecentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final RecentConversationFragment owner;

    RecentItemLongClickListener(RecentConversationFragment owner) {
        this.owner = owner;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final RecentEntity entity = (RecentEntity) this.owner.adapter.getItem(position);
        // The confirm label sits on the negative button and the cancel label on the positive one;
        // the listeners follow the labels.
        new AlertDialog.Builder(this.owner.mainActivity).setTitle(R.string.prompt).setMessage(this.owner.mainActivity.getResources().getString(R.string.im_confirm_delete_conversation)).setNegativeButton(this.owner.mainActivity.getResources().getString(R.string.confirm), new ConfirmDeleteClickListener(this, entity)).setPositiveButton(this.owner.mainActivity.getResources().getString(R.string.cancel), new CancelDeleteClickListener(this)).create().show();
        return true;
    }
}
