/*
 * On a long press of an enterprise row, offers deletion through a confirm dialog, reading the row
 * position from the rl_item_enterprise tag. The dialog appears only when isUnautherized is true
 * for the entry and the user is boss or manager. Its positive button is a DeleteConfirmListener
 * carrying that entry and position, and cancel just closes the dialog.
 */
package com.pelmetia.contract.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.EnterpriseInfo;

class ManageListLongClickListener implements android.view.View.OnLongClickListener {
    final EnterpriseManageListActivity activity;

    ManageListLongClickListener(EnterpriseManageListActivity enterprisemanagelistactivity) {
        activity = enterprisemanagelistactivity;
    }

    @Override
    public boolean onLongClick(View view) {
        int i = ((Integer)view.getTag(R.id.rl_item_enterprise)).intValue();
        EnterpriseInfo enterpriseinfo = activity.listAdapter.getEnterprise(i);
        if (enterpriseinfo != null && enterpriseinfo.isUnautherized() && (enterpriseinfo.isBoss() || enterpriseinfo.isManager()))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.prompt);
            builder.setMessage(R.string.del_business);
            builder.setPositiveButton(R.string.confirm, new DeleteConfirmListener(this, enterpriseinfo, i)).setNegativeButton(R.string.cancel, null).create().show();
            // Returning true consumes the press, so no ordinary click follows it.
            return true;
        }
        // Otherwise returns false, so the long click is not consumed.
        return false;
    }
}
