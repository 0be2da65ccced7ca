/*
 * Positive button of the delete dialog. It closes the dialog, then deletes the template at the row
 * position captured when the dialog was built.
 */
package app.contract.list;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final TemplateListFragment fragment;
    final int position;

    DeleteConfirmListener(TemplateListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.deleteTemplate(position);
    }
}
