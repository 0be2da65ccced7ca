/*
 * Click dispatcher for the template search screen, chosen by view id. It handles back, clearing
 * the query, choosing a template, reusing a history keyword and clearing history. A chosen
 * template is handled in one of three ways: returned via a confirm dialog in single mode,
 * previewed in preview mode, or opened for editing otherwise.
 */
package com.pelmetia.contract.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractTemplateInfo;

import app.account.AccountSession;
import contract.sign.ContractInfo;
import contract.sign.SignAction;
import app.util.EventBus;

class SearchTemplateClickListener implements View.OnClickListener {
    final SearchTemplateActivity activity;

    SearchTemplateClickListener(SearchTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                activity.onBackPressed();
                break;
            // Clearing the text resets the paging state and hides the list footer.
            case R.id.iv_clear:
                activity.reachedEnd = false;
                activity.searchEdit.setText("");
                activity.templates.clear();
                activity.templateAdapter.setShowFooter(false);
                break;
            case R.id.tv_contract_name: {
                // The list position is stored as an Integer tag under the same id as the clicked
                // view.
                int position = ((Integer) v.getTag(R.id.tv_contract_name)).intValue();
                ContractTemplateInfo data = activity.templateAdapter.getTemplate(position);
                if (data != null) {
                    // The chosen template's name is saved as a search keyword before any
                    // mode-specific action.
                    activity.saveSearchKeyword(data.name);
                    // In single mode, a confirm dialog sends the template back as the activity
                    // result.
                    if (activity.single) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.prompt);
                        builder.setMessage(R.string.send_template_corfim);
                        builder.setPositiveButton(R.string.confirm, new TemplateSelectDialogListener(this, data)).setNegativeButton(R.string.cancel, null).create().show();
                    } else if (activity.preview) {
                        // pendingPosition records which template the preview opened for.
                        activity.pendingPosition = position;
                        // The preview context is posted on event 41 before the preview activity
                        // opens, so the data is available when it starts.
                        ContractInfo ctx = ContractInfo.create(1, -1L);
                        ctx.personStatus = "CLIENT_USE";
                        ctx.sentTime = data.uid;
                        ctx.contractName = data.name;
                        ctx.remark = data.pdfPath;
                        ctx.source = "TEMPLATE";
                        // Affiliation 0 selects page index 0 with no user id; any other value
                        // selects 1 and adds the current actor id.
                        if (data.affiliation == 0) {
                            ctx.pageIndex = 0;
                        } else {
                            ctx.pageIndex = 1;
                            ctx.userId = AccountSession.getInstance().getActorId(activity.getApplicationContext());
                        }
                        EventBus.post(41, ctx);
                        activity.openActivity(PDFContractPreviewActivity.class, true, 41);
                    } else {
                        // The contract id type is 0 for affiliation 0, otherwise 1, and the action
                        // is posted on event 40 before editing opens.
                        SignAction action = SignAction.withContractId(data.affiliation == 0 ? 0 : 1, data.uid);
                        action.name = data.name;
                        action.type = "TEMPLATE";
                        EventBus.post(40, action);
                        activity.openActivity(PDFContractEditActivity.class);
                    }
                }
                break;
            }
            case R.id.ll_item_search: {
                activity.hideInputMethodManager(v);
                int position = ((Integer) v.getTag(R.id.ll_item_search)).intValue();
                String keyword = activity.historyAdapter.getItemAt(position);
                activity.searchEdit.setText(keyword);
                // The cursor is placed at the end of the keyword, for example at 4 for "rent".
                activity.searchEdit.setSelection(keyword.length());
                activity.requestTemplates(keyword, 0, false);
                break;
            }
            case R.id.tv_clear:
                activity.hideInputMethodManager(v);
                // The clear-history dialog appears only when there is history to clear.
                if (activity.searchHistory.size() > 0) {
                    activity.showClearHistoryDialog();
                    return;
                }
                return;
        }
    }
}
