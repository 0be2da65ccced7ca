/*
 * Form for a recipient's name, phone and role. The contact comes from EventBus slot 20: with none,
 * the screen adds a new recipient with role "SIGN"; with one, it fills the fields, takes the role
 * from operationType and sets the change-recipients title. updateRoleChecks shows a checkmark on
 * the signatory or cc row. One RecipientsEditClickListener handles back, confirm and both role
 * rows.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.util.EventBus;
import app.util.NetworkUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContactsInfo;

public class RecipientsEditActivity extends BaseActivity{

    EditText nameInput;
    EditText phoneInput;
    /**
     * Only "SIGN" and "COPY" are recognised by updateRoleChecks; any other value, null included,
     * shows no checkmark.
     */
    String role = "SIGN";
    private RelativeLayout signatoryItem;
    private RelativeLayout ccItem;

    ContactsInfo contact;
    private View.OnClickListener clickListener = new RecipientsEditClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipients_add_role);
        contact = (ContactsInfo) EventBus.get(20);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);

        nameInput = (EditText) findViewById(R.id.et_name);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        signatoryItem = (RelativeLayout) findViewById(R.id.rl_signatory);
        signatoryItem.setOnClickListener(clickListener);
        ccItem = (RelativeLayout) findViewById(R.id.rl_people_cc);
        ccItem.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        if (contact != null) {
            nameInput.setText(contact.name);
            // Puts the cursor after the name; a supplied contact must have a non-null name.
            nameInput.setSelection(contact.name.length());
            phoneInput.setText(contact.phone);
            role = contact.operationType;
            TextView titleView = (TextView) findViewById(R.id.tv_title);
            titleView.setText(R.string.change_recipients);
        }
        updateRoleChecks();
    }

    final void updateRoleChecks() {
        boolean isSignRole = "SIGN".equals(role);
        boolean isCCRole = "COPY".equals(role);
        // Assumes the row's label is its second child; the checkmark goes in the right-hand
        // drawable slot, and 0 clears it.
        TextView signTextView = (TextView) signatoryItem.getChildAt(1);
        signTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isSignRole ? R.mipmap.ic_checkmark : 0, 0);

        TextView ccTextView = (TextView) ccItem.getChildAt(1);
        ccTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isCCRole ? R.mipmap.ic_checkmark : 0, 0);
    }

    final boolean isNameFilled() {
        return !TextUtils.isEmpty(nameInput.getText().toString());
    }

    final boolean isPhoneValid() {
        String phone = phoneInput.getText().toString();
        // A phone number counts only if it is non-empty and passes NetworkUtils.isPhoneNumber.
        return !TextUtils.isEmpty(phone) && NetworkUtils.isPhoneNumber(phone);
    }

    @Override
    protected void handleCallback(int action, Object param) {

    }
}
