/*
 * Handles back and confirm on the forward add screen. Confirm checks the name and then the phone,
 * shows a snackbar on the first failure, and otherwise returns a ContactsInfo in the "param" extra
 * with result code 999. This screen has no role choice, so operationType is taken only from the
 * contact being edited, if there is one.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContactsInfo;

import app.util.ToastUtils;

/**
 * 用途 新增监听器
 */
class RecipientsForwardAddClickListener implements View.OnClickListener {
    final RecipientsForwardAddActivity activity;

    RecipientsForwardAddClickListener(RecipientsForwardAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                activity.onBackPressed();
                break;
            case R.id.tv_confirm:
                if (!activity.isNameFilled()) {
                    ToastUtils.showSnackbarResource(activity.nameInput,
                            R.string.prompt_enter_name);
                } else if (!activity.isPhoneValid()) {
                    ToastUtils.showSnackbarResource(activity.nameInput,
                            R.string.prompt_enter_phone);
                } else {
                    ContactsInfo info = new ContactsInfo();
                    info.name = activity.nameInput.getText().toString();
                    info.phone = activity.phoneInput.getText().toString();

                    // With no existing contact, only the name and phone are set. With one,
                    // operationType and status are copied, and the head only when the phone is
                    // unchanged. A changed phone leaves head unset, whereas the edit screen
                    // empties it.
                    if (null != activity.contact) {
                        info.operationType = activity.contact.operationType;
                        info.status = activity.contact.status;
                        if (info.phone.equals(activity.contact.phone)) {
                            info.head = activity.contact.head;
                        }
                    }

                    Intent intent = new Intent();
                    intent.putExtra("param", info);
                    activity.setResult(999, intent);
                    activity.onBackPressed();
                }
                break;

            default:
                break;
        }
    }
}
