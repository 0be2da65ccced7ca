/*
 * Dialog button handler that returns the chosen contract template to the caller of the hosting
 * activity. It stores the template under template.result with result code 999 before going back,
 * so the result is in place when the activity closes.
 */
package app.contract.list;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelmetia.contract.http.model.ContractTemplateInfo;

class ContractTemplateClickListener implements DialogInterface.OnClickListener {
    final TemplateClickListener2 parent;
    final ContractTemplateInfo template;

    ContractTemplateClickListener(TemplateClickListener2 $parent, ContractTemplateInfo template) {
        this.parent = $parent;
        this.template = template;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent result = new Intent();
        result.putExtra("template.result", this.template);
        parent.fragment.activity.setResult(999, result);
        parent.fragment.activity.onBackPressed();
    }
}
