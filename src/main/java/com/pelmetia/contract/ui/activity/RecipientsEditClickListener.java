/*
 * Handles the buttons on the edit-recipient screen: back, confirm and the two role rows. Confirm
 * checks that the name is filled and then that the phone passes isPhoneValid, stopping with a
 * snackbar at the first failure. Otherwise it returns a ContactsInfo in the "param" extra under
 * result code 999 and leaves the screen. The role rows switch activity.role between SIGN and COPY,
 * and that role becomes the returned contact's operationType.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContactsInfo;

import app.util.ToastUtils;

/**
 * 用途 联系人编辑监听器
 */
class RecipientsEditClickListener implements View.OnClickListener {
    final RecipientsEditActivity activity;

    RecipientsEditClickListener(RecipientsEditActivity activity) {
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
                    // Both validation snackbars are anchored on nameInput, the phone one included.
                    ToastUtils.showSnackbarResource(activity.nameInput,
                            R.string.prompt_enter_name);
                } else if (!activity.isPhoneValid()) {
                    ToastUtils.showSnackbarResource(activity.nameInput,
                            R.string.prompt_enter_phone);
                } else {
                    ContactsInfo info = new ContactsInfo();
                    info.name = activity.nameInput.getText().toString();
                    info.phone = activity.phoneInput.getText().toString();
                    info.operationType = activity.role;

                    // For an existing contact, the status is carried over, and the head only when
                    // the phone is unchanged; a changed phone gets an empty head. A new contact
                    // carries neither.
                    if (null != activity.contact) {
                        info.status = activity.contact.status;
                        if (info.phone.equals(activity.contact.phone)) {
                            info.head = activity.contact.head;
                        } else {
                            info.head = "";
                        }
                    }

                    Intent intent = new Intent();
                    intent.putExtra("param", info);
                    // setResult is called before onBackPressed so the result is in place when this
                    // screen closes.
                    activity.setResult(999, intent);
                    activity.onBackPressed();
                }
                break;

            case R.id.rl_signatory:
                // The checkmarks are redrawn only when the role actually changes.
                if (!"SIGN".equals(activity.role)) {
                    activity.role = "SIGN";
                    activity.updateRoleChecks();
                }
                break;

            case R.id.rl_people_cc:
                if (!"COPY".equals(activity.role)) {
                    activity.role = "COPY";
                    activity.updateRoleChecks();
                }
                break;

            default:
                break;
        }
    }
}
