/*
 * Name-and-phone form for one forward recipient. A contact in EventBus slot 20 prefills both
 * fields and switches the title to change-recipients. Otherwise the form starts empty. One click
 * listener handles back and confirm.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseActivity;
import app.util.EventBus;
import app.util.NetworkUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContactsInfo;

public class RecipientsForwardAddActivity extends BaseActivity {
    EditText nameInput;
    EditText phoneInput;

    ContactsInfo contact;
    private View.OnClickListener clickListener = new RecipientsForwardAddClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipients_add);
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
    }

    @Override
    protected void initData() {
        if (contact != null) {
            TextView titleView = (TextView) findViewById(R.id.tv_title);
            titleView.setText(R.string.change_recipients);
            nameInput.setText(contact.name);
            // Cursor goes after the name; a supplied contact must have a non-null name.
            nameInput.setSelection(contact.name.length());
            phoneInput.setText(contact.phone);
        }
    }

    final boolean isNameFilled() {
        return !TextUtils.isEmpty(nameInput.getText().toString());
    }

    final boolean isPhoneValid() {
        String phone = phoneInput.getText().toString();
        // Empty input is rejected first; anything else must pass NetworkUtils.isPhoneNumber.
        return !TextUtils.isEmpty(phone) && NetworkUtils.isPhoneNumber(phone);
    }

    @Override
    protected void handleCallback(int action, Object param) {

    }
}
