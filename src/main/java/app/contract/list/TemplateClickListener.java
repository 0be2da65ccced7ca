/*
 * Handles taps on a template name in TemplateListFragment. The tapped row's template is looked up
 * through the adapter, and the hosting activity's mode decides what the tap does. Data reaches the
 * next screen through the EventBus: the preview gets a ContractInfo under id 41 and the editor
 * gets a SignAction under id 40, each posted before its activity is started.
 */
package app.contract.list;

import android.app.AlertDialog;
import android.view.View;

import app.account.AccountSession;
import app.util.EventBus;
import contract.sign.ContractInfo;
import contract.sign.SignAction;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractTemplateInfo;
import com.pelmetia.contract.ui.activity.PDFContractEditActivity;
import com.pelmetia.contract.ui.activity.PDFContractPreviewActivity;

class TemplateClickListener implements View.OnClickListener {
    final TemplateListFragment fragment;

    TemplateClickListener(TemplateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_contract_name:
                // If checkLoginOrRedirect returns false, the tap stops here.
                if (!fragment.activity.checkLoginOrRedirect()) return;

                int position = (Integer) view.getTag(R.id.tv_contract_name);
                ContractTemplateInfo template = fragment.adapter.getTemplate(position);
                if (template == null) return;

                // There are three paths. In single mode the user confirms and the template is
                // handed back. When isPreviewMode() is true, the preview opens for a
                // result. Otherwise the template goes straight to editing.
                if (fragment.activity.isSingle()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
                    builder.setTitle(R.string.prompt);
                    builder.setMessage(R.string.send_template_corfim);
                    builder.setPositiveButton(R.string.confirm, new SendTemplateListener(this, template)).setNegativeButton(R.string.cancel, null).create().show();
                } else if (fragment.activity.isPreviewMode()) {
                    // The position is kept so TemplateListFragment.onActivityResult can act on
                    // this template when the preview returns with request code 41.
                    fragment.pendingPosition = position;

                    // The template is passed as a contract with pid -1. Its uid goes into sentTime
                    // and its pdf path into remark, and the preview starts on page 1.
                    ContractInfo bean = ContractInfo.create(1, -1l);
                    bean.personStatus = "CLIENT_USE";
                    bean.contractName = template.name;
                    bean.remark = template.pdfPath;
                    bean.source = "TEMPLATE";
                    bean.sentTime = template.uid;
                    bean.pageIndex = 1;
                    bean.userId = AccountSession.getInstance().getActorId(fragment.activity);

                    EventBus.post(41, bean);
                    fragment.openActivity(PDFContractPreviewActivity.class, true, 41);
                } else {
                    SignAction bean = SignAction.withContractId(1, template.uid);
                    bean.name = template.name;
                    bean.type = "TEMPLATE";
                    EventBus.post(40, bean);
                    fragment.openActivity(PDFContractEditActivity.class);
                }
                break;
        }
    }
}
