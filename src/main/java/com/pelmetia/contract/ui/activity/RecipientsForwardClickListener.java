/*
 * Handles the forward screen's buttons: back leaves, forward submits only when at least one
 * contact is chosen, and add opens RecipientActivity to pick more contacts.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pelmetia.contract.R;

import app.util.ActivityNavigator;
import app.util.ToastUtils;

/**
 * 用途 转发监听器
 */
class RecipientsForwardClickListener implements View.OnClickListener {
    final RecipientsForwardActivity activity;

    RecipientsForwardClickListener(RecipientsForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                activity.onBackPressed();
                break;

            case R.id.tv_forward:
                // An empty forwardContacts only shows desc_recipients_not_null and never reaches
                // submitForward.
                if (activity.forwardContacts.size() == 0) {
                    ToastUtils.showSnackbarResource(v, R.string.desc_recipients_not_null);
                } else {
                    activity.submitForward();
                }
                break;

            case R.id.tv_add:
                // RecipientActivity is started with IM.ACTION set to 3 and the current
                // forwardContacts in IM.ACTION.param.
                Intent intent = new Intent(activity, RecipientActivity.class);
                intent.putExtra("IM.ACTION", 3);
                intent.putExtra("IM.ACTION.param", activity.forwardContacts);
                ActivityNavigator.startActivity(activity, intent);
                break;

            default:
                break;
        }
    }
}
