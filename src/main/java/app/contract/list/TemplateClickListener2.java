/*
 * Handles taps on a template's name in the template list, gated by the host activity's login
 * check. The row position, stored as a view tag, picks the template from the adapter. One of three
 * flows then runs: a confirmation dialog in single mode, a preview launched with request code 41
 * in preview mode, or going straight to the contract editor. The preview and editor screens get
 * their data through EventBus posts made just before the activity is started.
 */
package app.contract.list;

import android.app.AlertDialog;
import android.view.View;

import app.util.EventBus;
import contract.sign.ContractInfo;
import contract.sign.SignAction;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractTemplateInfo;
import com.pelmetia.contract.ui.activity.PDFContractEditActivity;
import com.pelmetia.contract.ui.activity.PDFContractPreviewActivity;

class TemplateClickListener2 implements View.OnClickListener {

    final TemplateListFragment2 fragment;

    TemplateClickListener2(TemplateListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contract_name:
                if (fragment.activity.checkLoginOrRedirect()) {
                    // The adapter must have tagged the view with an Integer position under this
                    // id; a missing tag fails when unboxed.
                    int position = (Integer) v.getTag(R.id.tv_contract_name);
                    final ContractTemplateInfo info = fragment.adapter.getTemplate(position);
                    if (info != null) {
                        if (fragment.activity.isSingle()) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
                            builder.setTitle(R.string.prompt);
                            builder.setMessage(R.string.send_template_corfim);
                            // Confirm hands this listener and the template to
                            // ContractTemplateClickListener; cancel only closes the dialog.
                            builder.setPositiveButton(R.string.confirm, new ContractTemplateClickListener(this,info))
                                    .setNegativeButton(R.string.cancel, null).create().show();
                        } else {
                            if (fragment.activity.isPreviewMode()) {
                                // Open a preview first; the result decides whether to sign
                                fragment.selectedPosition = position;
                                ContractInfo contract = ContractInfo.create(1, -1L);
                                contract.personStatus = "CLIENT_USE";
                                contract.contractName = info.name;
                                contract.remark = info.pdfPath;
                                contract.source = "TEMPLATE";
                                contract.sentTime = info.uid;
                                // The template uid travels in sentTime and its PDF path in remark;
                                // pageIndex 0 starts at the first page.
                                contract.pageIndex = 0;
                                EventBus.post(41, contract);
                                fragment.openActivity(PDFContractPreviewActivity.class, true, 41);
                                // Without this return the preview path would fall through and also
                                // open the editor.
                                return;
                            }
                            // Builds the same sign action that onActivityResult builds after a
                            // preview: contract id 0 with the template uid.
                            SignAction action = SignAction.withContractId(0, info.uid);
                            action.name = info.name;
                            action.type = "TEMPLATE";
                            EventBus.post(40, action);
                            fragment.openActivity(PDFContractEditActivity.class);
                        }
                    }
                }
                break;
        }
    }

}
