/*
 * Confirm button used in single mode by TemplateClickListener. It returns the chosen template to
 * the caller in the "template.result" extra with result code 999, then closes the screen through
 * onBackPressed.
 */
package app.contract.list;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelmetia.contract.http.model.ContractTemplateInfo;

class SendTemplateListener implements DialogInterface.OnClickListener {
    final TemplateClickListener parent;
    final ContractTemplateInfo info;

    SendTemplateListener(TemplateClickListener parent, ContractTemplateInfo info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("template.result", info);
        parent.fragment.activity.setResult(999, intent);
        parent.fragment.activity.onBackPressed();
    }
}
