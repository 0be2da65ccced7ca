/*
 * Routes clicks on RecipientsListActivity by view id: back, send, cancel-all, the two
 * add-recipient rows and the signing-way selector. Send hides the keyboard and then runs a chain
 * of checks before the SMS dialog. The add rows first record the role being added in
 * operationType, then open RecipientActivity with the current recipients.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelmetia.contract.R;
import app.account.AccountSession;
import app.util.ActivityNavigator;
import app.util.ToastUtils;

class RecipientsClickListener implements View.OnClickListener {
    final RecipientsListActivity activity;
    RecipientsClickListener(RecipientsListActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_back:
                activity.onBackPressed();
                break;
            case R.id.tv_send:
                // The keyboard is hidden before any check, so it closes even when validation
                // fails.
                activity.hideInputMethodManager(v);
                // When this returns false, nothing else happens here.
                if (activity.checkLoginOrRedirect()) {
                    // Checks run in order and stop at the first failure: at least one recipient,
                    // the current account not among them, then a non-blank title. Only if all
                    // three pass is the SMS dialog shown.
                    if (activity.recipients.size() == 0) {
                        ToastUtils.showSnackbarResource(v, R.string.desc_recipients_not_null);
                    } else if (activity.indexOfRecipient(AccountSession.getInstance().getActorAccount(activity)) >= 0) {
                        ToastUtils.showSnackbarResource(v, R.string.desc_recipients_not_myself);
                    } else if (TextUtils.isEmpty(activity.titleEdit.getText().toString().trim())) {
                        ToastUtils.showSnackbarResource(v, R.string.desc_contract_name_no_null);
                    } else {
                        activity.showSmsDialog();
                    }
                }
                break;
            case R.id.tv_cancel:
                activity.showCancelAllDialog();
                break;
            case R.id.ll_add_signed: {
                // Both add rows open the same picker with action 3 and the current recipients;
                // only operationType differs, SIGN or COPY.
                activity.operationType = "SIGN";
                Intent intent = new Intent(activity, RecipientActivity.class);
                intent.putExtra("IM.ACTION", 3);
                intent.putExtra("IM.ACTION.param", activity.recipients);
                ActivityNavigator.startActivity(activity, intent);
                break;
            }
            case R.id.ll_add_copyto: {
                activity.operationType = "COPY";
                Intent intent = new Intent(activity, RecipientActivity.class);
                intent.putExtra("IM.ACTION", 3);
                intent.putExtra("IM.ACTION.param", activity.recipients);
                ActivityNavigator.startActivity(activity, intent);
                break;
            }
            case R.id.rl_signed_way:
                activity.showSignedWayPopup();
                break;
        }

    }
}
