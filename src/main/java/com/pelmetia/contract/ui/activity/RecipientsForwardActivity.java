/*
 * Builds the list of recipients to forward a contract to (the contract is taken from EventBus slot
 * 41) and submits it through ContractApi.setConsignees. Recipients arrive from onActivityResult,
 * where they replace a same-phone entry or the edited row or are appended, and from handleCallback
 * action 1001, whose list is appended. A long press offers deletion, and a footer row holds the
 * add button. Actions 1100 and 1103 to 1105 close the screen.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import app.account.AccountSession;
import app.base.BaseActivity;
import app.chat.ContactsAdapter2;
import app.contact.api.ContractApi;
import contract.sign.ContractInfo;
import app.util.EventBus;
import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContactsInfo;

import java.util.ArrayList;

import retrofit2.Call;

public class RecipientsForwardActivity extends BaseActivity {

    ArrayList<ContactsInfo> forwardContacts = new ArrayList<>();
    ContractInfo forwardData;
    ListView listView;
    ContactsAdapter2 forwardAdapter;
    /**
     * -1 means "append". Each accepted result from onActivityResult resets it to -1.
     */
    int editingIndex = -1;
    /**
     * submitForward only sends while this is null, so repeated taps do not resend.
     */
    Call request;
    private View.OnClickListener clickListener = new RecipientsForwardClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forwardData = (ContractInfo) EventBus.get(41);
        // Without a contract the screen closes before any layout is set.
        if (forwardData == null) {
            onBackPressed();
            return;
        }
        setContentView(R.layout.activity_recipients_forward);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_forward).setOnClickListener(clickListener);
        listView = (ListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(new RecipientsForwardItemClickListener(this));
        listView.setOnItemLongClickListener(new RecipientsForwardLongClickListener(this));
    }

    @Override
    protected void initData() {
        forwardAdapter = new ContactsAdapter2(this, forwardContacts);
        listView.setAdapter(forwardAdapter);
        // The footer is added after the adapter, and its add button shares the screen's click
        // listener.
        listView.addFooterView(createFooterView());
    }

    private View createFooterView() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.list_item_footer_recip_add, null);
        footerView.findViewById(R.id.tv_add).setOnClickListener(clickListener);
        return footerView;
    }

    final void showDeleteContactDialog(final int index) {
        if (forwardAdapter == null) {
            return;
        }
        // A null contact at that index means no dialog is shown.
        ContactsInfo forwardContacts = forwardAdapter.getContact(index);
        if (forwardContacts == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.desc_delete_current_contacts, forwardContacts.name));
        builder.setNegativeButton(R.string.cancel, new RecipientsForwardDismissListener(this));
        builder.setPositiveButton(R.string.confirm, new RecipientsForwardDeleteListener(this, index));
        builder.create().show();
    }

    final void submitForward() {
        if (request == null) {
            showLoadingDialog();
            request = ContractApi.setConsignees(this, forwardData.contractId,
                    this.forwardContacts, new RecipientsForwardCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result with request code 20 and result code 999 is used.
        if (resultCode == 999 && requestCode == 20) {
            if (intent != null) {
                ContactsInfo data = (ContactsInfo) intent.getSerializableExtra("param");
                if (data == null) {
                    return;
                } else if (TextUtils.equals(AccountSession.getInstance().getActorAccount(getApplicationContext()), data.phone)) {
                    ToastUtils.showSnackbarResource(listView, R.string.can_not_add_yourself_to_the_recipient);
                    return;
                }
                // Matching by phone comes first. E.g. with [p1,p2] and editingIndex 0, incoming p3
                // replaces slot 0, while incoming p2 replaces slot 1 whatever editingIndex is.
                int index = findContactIndex(data.phone);
                if (index == -1) {
                    // The size check keeps a stale editingIndex from going past the list; in that
                    // case the contact is appended.
                    if (-1 != editingIndex && forwardContacts.size() > editingIndex) {
                        forwardContacts.set(editingIndex, data);
                    } else {
                        forwardContacts.add(data);
                    }
                } else {
                    forwardContacts.set(index, data);
                }
                editingIndex = -1;
                if (forwardAdapter != null) {
                    forwardAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private int findContactIndex(String phone) {
        int index = -1;
        int count = forwardContacts.size();
        for (int i = 0; i < count; i++) {
            // Calls equals on the incoming phone, so the incoming contact's phone must be
            // non-null.
            if (phone.equals(forwardContacts.get(i).phone)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    protected void handleCallback(int action, Object param) {
        if (1100 == action ||
                1103 == action ||
                1104 == action ||
                1105 == action) {
            onBackPressed();
        } else if (action == 1001 && param != null && param instanceof ArrayList) {
            ArrayList<ContactsInfo> data = (ArrayList<ContactsInfo>) param;
            // Appended as they are, without the phone matching done in onActivityResult.
            forwardContacts.addAll(data);
            if (forwardAdapter != null) {
                forwardAdapter.notifyDataSetChanged();
            }
        }
    }
}
