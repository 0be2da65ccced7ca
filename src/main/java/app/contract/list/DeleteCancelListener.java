/*
 * Negative button of the delete dialog built in TemplateListFragment.confirmDelete. It only closes
 * the dialog and leaves the list unchanged.
 */
package app.contract.list;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final TemplateListFragment fragment;

    DeleteCancelListener(TemplateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
