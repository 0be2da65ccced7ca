/*
 * Handles a long press on a seal row. For a personal seal it asks for confirmation, and on confirm
 * SealDeleteConfirmListener deletes the seal at the captured position. The position is read from
 * the row's tag under R.id.relativeLayout, the same key the item click uses.
 */
package com.pelmetia.contract.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.SealInfo;

class SealManageLongClickListener implements View.OnLongClickListener {
    final SealManageListActivity activity;
    SealManageLongClickListener(SealManageListActivity activity){
        this.activity=activity;
    }
    @Override
    public boolean onLongClick(View v) {
        final int position = (int) v.getTag(R.id.relativeLayout);
        final SealInfo target = activity.adapter.getSeal(position);
        if (target != null) {
            if (target.isPerson()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.prompt);
                builder.setMessage(R.string.confirm_clear_seal);
                // The cancel button has no listener, so it just closes the dialog.
                builder.setPositiveButton(R.string.confirm, new SealDeleteConfirmListener(this, target, position))
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show();
                // Returning true consumes the press, so a normal click is not also delivered.
                return true;
            }
        }
        // Otherwise returns false, so the long click is not consumed.
        return false;
    }
}
