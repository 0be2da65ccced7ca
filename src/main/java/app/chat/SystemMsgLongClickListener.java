/*
 * Long-click handler for a system notification row that asks for confirmation before deleting it.
 */
package app.chat;

import android.app.AlertDialog;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.SystemMsg;

class SystemMsgLongClickListener implements View.OnLongClickListener {
    final SystemMsgAdapter.SystemMsgHolder holder;
    final SystemMsg message;
    final int position;

    SystemMsgLongClickListener(final SystemMsgAdapter.SystemMsgHolder holder, final SystemMsg message, final int position){
        this.holder = holder;
        this.message = message;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The confirm text sits on the negative button and cancel on the positive, each wired to
        // the matching listener. Each listener gets this object for its holder, message and
        // position.
        AlertDialog dialog = new AlertDialog.Builder(holder.adapter.activity).setTitle(R.string.prompt)
                .setMessage(holder.adapter.activity.getResources().getString(R.string.im_confirm_delete_system_msg))
                .setNegativeButton(holder.adapter.activity.getResources().getString(R.string.confirm), new DeleteConfirmListener(this))
                .setPositiveButton(holder.adapter.activity.getResources().getString(R.string.cancel), new DeleteCancelListener(this)).create();
        dialog.show();
        // Returning true consumes the long press so no click follows.
        return true;
    }
}
