/*
 * Confirm handler for choosing a template in single mode. It returns the template to the caller as
 * an activity result, then closes the search screen.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelmetia.contract.http.model.ContractTemplateInfo;

class TemplateSelectDialogListener implements DialogInterface.OnClickListener {
    final SearchTemplateClickListener parent;
    final ContractTemplateInfo template;

    TemplateSelectDialogListener(SearchTemplateClickListener parent, ContractTemplateInfo template) {
        this.parent = parent;
        this.template = template;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent data = new Intent();
        // The template goes into the result intent under the key "template.result".
        data.putExtra("template.result", this.template);
        // Result code 999 is set before onBackPressed so that the result is returned when the
        // activity finishes.
        this.parent.activity.setResult(999, data);
        this.parent.activity.onBackPressed();
    }
}
