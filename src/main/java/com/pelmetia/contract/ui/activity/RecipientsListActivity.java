/*
 * Lets the user build the recipient list for one contract, choose a signing mode, and then send
 * the contract or submit copy-to recipients. The contract comes from EventBus. The list is
 * restored from ChatStateStore under one of two keys and saved back under the same key on back.
 * Picked contacts arrive one at a time through onActivityResult, or in batches through
 * handleCallback 1001. Head path and certification status are cached per phone in phoneInfoMap, so
 * a contact picked without them reuses the cached values or triggers a fetch. signMode drives the
 * footer label and icon, and also whether drag handles and drag reordering are enabled.
 */
package com.pelmetia.contract.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.UserInfoFromPhone;
import com.pelmetia.contract.widgets.dialog.SMSAlertDialog;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;

import app.account.AccountSession;
import app.chat.ContactsListAdapter;
import app.contact.api.ContractApi;
import app.contact.api.FileNameGenerator;
import app.base.BaseActivity;
import contract.sign.ContractInfo;
import app.popup.SignedWayPopup;
import retrofit2.Call;
import app.util.ChatStateStore;
import app.util.EventBus;
import app.util.SessionManager;
import app.util.ToastUtils;

public class RecipientsListActivity extends BaseActivity {

    /**
     * Store key used when the list was not restored from "send.contract.recipients"; onBackPressed
     * writes back to whichever key initData read from.
     */
    public static final String TEMP_RECIPIENTS_KEY = "temp.contract.recipients";

    DragSortListView listView;

    ArrayList<ContactsInfo> recipients = new ArrayList<>();
    ContactsListAdapter adapter;

    SignedWayPopup signedWayPopup;
    /**
     * "PARALLEL" and "SERIAL" are matched explicitly; updateSignMode treats any other value as
     * batch signing.
     */
    String signMode = "PARALLEL";
    /**
     * -1 means the next picked contact is appended; an in-range index makes the next new contact
     * replace that row instead. It is reset to -1 after every accepted pick.
     */
    int editIndex = -1;
    /**
     * Keyed by phone; holds the head path and certification status already known for that number.
     */
    HashMap<String, UserInfoFromPhone> phoneInfoMap = new HashMap<>();

    EditText titleEdit;
    ContractInfo contract;
    /**
     * True only when initData found a list under "send.contract.recipients".
     */
    boolean fromSendContract;

    SMSAlertDialog smsDialog;
    /**
     * Read by handleCallback 1001 to tag each batch-added contact, then reset to an empty string.
     */
    String operationType;

    private RelativeLayout signedWayView;

    private LinearLayout addSignedView;

    private LinearLayout addCopyToView;

    private View.OnClickListener clickListener = new RecipientsClickListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a contract the page closes before any layout is set, so initView and initData
        // never run.
        contract = (ContractInfo) EventBus.get(44);
        if (contract == null) {
            onBackPressed();
            return;
        }
        setContentView(R.layout.activity_recipients_list);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);

        findViewById(R.id.tv_send).setOnClickListener(clickListener);

        listView = (DragSortListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(new RecipientsListItemClickListener(this));
        listView.setOnItemLongClickListener(new RecipientsListLongClickListener(this));
        listView.setDropListener(new RecipientsDragListener(this));
        listView.setRemoveListener(new RecipientsRemoveListener(this));
    }

    @Override
    protected void initData() {
        //restore the recipients from the last state
        Object object = ChatStateStore.getInstance(getApplicationContext()).get("send.contract.recipients");
        // The send-flow key is checked first; when it holds a list, the temporary key is not read
        // at all.
        if (object != null && object instanceof ArrayList) {
            ArrayList<ContactsInfo> temps = (ArrayList<ContactsInfo>) object;
            recipients.addAll(temps);
            fromSendContract = true;
        } else {
            object = ChatStateStore.getInstance(getApplicationContext()).get(TEMP_RECIPIENTS_KEY);
            if (object != null && object instanceof ArrayList) {
                ArrayList<ContactsInfo> temps = (ArrayList<ContactsInfo>) object;
                recipients.addAll(temps);
            }
        }
        // Seeds the per-phone cache from the restored list, so later picks of the same numbers
        // without a head reuse these values.
        for (int i = 0; i < recipients.size(); i++) {
            ContactsInfo contactsInfo = recipients.get(i);
            UserInfoFromPhone userInfoFromPhone = new UserInfoFromPhone();
            userInfoFromPhone.actorHeadPath = contactsInfo.head;
            userInfoFromPhone.certificationStatus = contactsInfo.status;
            phoneInfoMap.put(contactsInfo.phone, userInfoFromPhone);
        }
        adapter = new ContactsListAdapter(this, recipients);
        listView.setAdapter(adapter);
        // createFooterView assigns signedWayView and titleEdit, so it must run before
        // updateSignMode reads signedWayView.
        listView.addFooterView(createFooterView());

        updateSignMode();
    }

    private View createFooterView() {
        View view = LayoutInflater.from(RecipientsListActivity.this).inflate(R.layout.list_item_contacts_footer, null);
        addSignedView = (LinearLayout) view.findViewById(R.id.ll_add_signed);
        addSignedView.setOnClickListener(clickListener);

        addCopyToView = (LinearLayout) view.findViewById(R.id.ll_add_copyto);
        addCopyToView.setOnClickListener(clickListener);


        signedWayView = (RelativeLayout) view.findViewById(R.id.rl_signed_way);
        signedWayView.setOnClickListener(clickListener);

        titleEdit = (EditText) view.findViewById(R.id.et_contract_title);
        titleEdit.setText(contract.contractName);
        // Puts the cursor after the existing name; contractName must be non-null here.
        titleEdit.setSelection(contract.contractName.length());

        return view;
    }

    final void updateSignMode() {
        // The label of the sign-way row is taken as that row's first child.
        TextView textView = (TextView) signedWayView.getChildAt(0);
        int resId;
        int strId;
        if ("PARALLEL".equals(signMode)) {
            resId = R.mipmap.ic_sign_parallel;
            strId = R.string.parallel_signed;
        } else if ("SERIAL".equals(signMode)) {
            resId = R.mipmap.ic_sign_sequential;
            strId = R.string.sequential_signed;
        } else {//批量
            resId = R.mipmap.ic_sign_batch;
            strId = R.string.batch_signed;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        textView.setText(strId);
        // Drag handles and drop reordering are on only in serial mode; switching away from serial
        // disables both.
        adapter.setShowHandle("SERIAL".equals(signMode));
        listView.setDragEnabled("SERIAL".equals(signMode));
    }

    final void showDeleteDialog(int position) {
        final ContactsInfo contactsInfo = adapter.getContact(position);
        // No dialog is shown when the adapter returns no contact for the position.
        if (contactsInfo != null) {
            final int index = position;
            AlertDialog.Builder builder = new AlertDialog.Builder(RecipientsListActivity.this);
            builder.setMessage(getString(R.string.desc_delete_current_contacts, contactsInfo.name));
            builder.setNegativeButton(R.string.cancel, new RecipientsListCancelListener(this));
            builder.setPositiveButton(R.string.confirm, new RecipientsListDeleteListener(this, index));
            builder.create().show();
        }
    }

    /**
     * 相关签约方式概述
     */
    final void showSignedWayAbout() {
        View view = LayoutInflater.from(RecipientsListActivity.this).inflate(R.layout.alert_dialog_signed_way_about, null);
        final Dialog alertDialog = new Dialog(RecipientsListActivity.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(view);
        alertDialog.setCancelable(false);
        alertDialog.show();

        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        textView.setText(buildSignedWayText());
        view.findViewById(R.id.tv_confirm).setOnClickListener(new DialogDismissListener(this, alertDialog));
    }

    private SpannableStringBuilder buildSignedWayText() {
        // Each section is heading, colon, carriage return and description, and sections are
        // separated by a blank line; batch comes last and has no trailing newlines.
        String orderText = getString(R.string.sequential_signed) + ":\r" + getString(R.string.desc_sequential_signed) + "\n\n";
        String parallelText = getString(R.string.parallel_signed) + ":\r" +
                getString(R.string.desc_parallel_signed) + "\n\n";
        String batchText = getString(R.string.batch_signed) + ":\r" +
                getString(R.string.desc_batch_signed);
        SpannableStringBuilder builder = new SpannableStringBuilder(orderText + parallelText + batchText);
        // Colours the first five characters of each section. If orderText were 40 characters and
        // parallelText 35, the spans would cover 0–5, 40–45 and 75–80.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.two_color)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.two_color)), orderText.length(), orderText.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.two_color)), orderText.length() + parallelText.length(), orderText.length() + parallelText.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 弹出签署方式
     */
    final void showSignedWayPopup() {
        // The popup is built once with the signMode of that moment and is reused on later taps.
        if (signedWayPopup == null) {
            signedWayPopup = new SignedWayPopup(this, signMode, new RecipientsPickerCallback(this));
        }
        // Hides the keyboard, which the title field may have open, before showing the popup over
        // the list.
        hideInputMethodManager(listView);
        signedWayPopup.showAtLocation(listView, Gravity.TOP, 0, 0);
    }

    /**
     * Holds the send request; submitContract starts one only while this is null.
     */
    Call call;

    /**
     * 发起签约
     */
    void submitContract(String action) {
        if (call == null) {

            showLoadingDialog(false);
            String title = titleEdit.getText().toString();
            // Recipients go out in their current list order, with the title exactly as typed.
            call = ContractApi.sendContract(this, contract.contractId, signMode, action, recipients, title, "", new ContractSendCallback(this, title));
        }
    }

    final void notifyRecipients() {

        ArrayList<String> phones = new ArrayList<String>();
        // Collects each recipient's phone in list order for the recent-contacts store.
        for (int i = 0; i < recipients.size(); i++) {
            phones.add(recipients.get(i).phone);
        }
        SessionManager.getInstance().saveRecentContacts(getApplicationContext(), phones);
    }

    /**
     * 提交抄送对象
     */
    final void submitCopyTo() {
        showLoadingDialog(false);
        // Sends the current recipients with the trimmed title as a contract update.
        ContractApi.updateContract(this, contract.contractId, recipients, titleEdit.getText().toString().trim(), "", new SmsSendCallback3(this));
    }

    /**
     * 短信提示
     */
    final void showSmsDialog() {
        if (smsDialog == null) {
            // The dialog key is contractId concatenated with personStatus; the dialog is built
            // once and reused.
            String key = contract.contractId + contract.personStatus;
            smsDialog = new SMSAlertDialog(this, key, new SmsCodeDialogListener2(this));
        }
        smsDialog.show();
    }

    /**
     * 取消全部合同流程提示
     */
    final void showCancelAllDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.desc_cancel_all_contract_flow)
                .setPositiveButton(R.string.confirm, new ContractClearDialogListener(this))
                .setNegativeButton(R.string.cancel, new RecipientsListDismissListener(this)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only this request/result pair, and only when the result carries a "param"
        // contact.
        if (999 == resultCode && 20 == requestCode) {
            if (data != null) {
                ContactsInfo contactsInfo = (ContactsInfo) data.getSerializableExtra("param");
                if (contactsInfo != null) {
                    Object account = AccountSession.getInstance().getActorAccount(getApplicationContext());
                    // Refuses the signed-in account itself, matched by reference or by equals on
                    // the phone string.
                    if (account == contactsInfo.phone || (contactsInfo.phone != null && contactsInfo.phone.equals(account))) {
                        ToastUtils.showSnackbarResource(titleEdit, R.string.can_not_add_yourself_to_the_recipient);
                    } else {
                        // A phone already in the list is replaced in place, so it never appears
                        // twice. For example, with [A, B] and editIndex 1, a new C gives [A, C],
                        // while picking A again replaces row 0.
                        int index = indexOfRecipient(contactsInfo.phone);
                        if (-1 == index) {
                            // An editIndex beyond the list end falls back to appending.
                            if (-1 == editIndex || recipients.size() <= editIndex) {
                                recipients.add(contactsInfo);
                            } else {
                                recipients.set(editIndex, contactsInfo);
                            }
                        } else {
                            recipients.set(index, contactsInfo);
                        }
                        editIndex = -1;
                        // A contact that has a head refreshes the cache. One without a head copies
                        // the cached head and status, or fetches them by phone when the phone is
                        // not cached yet.
                        if (!TextUtils.isEmpty(contactsInfo.phone)) {
                            if (!TextUtils.isEmpty(contactsInfo.head)) {
                                UserInfoFromPhone userInfoFromPhone = new UserInfoFromPhone();
                                userInfoFromPhone.actorHeadPath = contactsInfo.head;
                                userInfoFromPhone.certificationStatus = contactsInfo.status;
                                phoneInfoMap.put(contactsInfo.phone, userInfoFromPhone);
                            } else {
                                UserInfoFromPhone temp = phoneInfoMap.get(contactsInfo.phone);
                                if (temp == null) {
                                    fetchUserInfo(contactsInfo.phone);
                                } else {
                                    contactsInfo.head = temp.actorHeadPath;
                                    contactsInfo.status = temp.certificationStatus;
                                }
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    private void fetchUserInfo(String phone) {
        // The phone is passed to the callback so the fetched info can be tied back to that number.
        FileNameGenerator.getUserInfoByPhone(this, phone, new HeadPhotoCallback(this, phone));
    }

    /**
     * Linear scan returning the first row whose phone equals the argument, or -1; the argument
     * must be non-null.
     */
    int indexOfRecipient(String phone) {
        int size = recipients.size();
        for (int i = 0; i < size; i++) {
            if (phone.equals(recipients.get(i).phone)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // Saves the list under the key it was restored from, so reopening the page shows the same
        // recipients.
        if (fromSendContract) {
            ChatStateStore.getInstance(getApplicationContext()).put("send.contract.recipients", recipients);
        } else {
            ChatStateStore.getInstance(getApplicationContext()).put(TEMP_RECIPIENTS_KEY, recipients);
        }
        super.onBackPressed();
    }

    @Override
    protected void handleCallback(int requestCode, Object obj) {
        switch (requestCode) {
            case 1001: {
                // Contacts are added only for a "SIGN" or "COPY" operation, but operationType is
                // cleared whenever a list arrives.
                if (obj != null && obj instanceof ArrayList) {
                    if ("SIGN".equals(operationType) || "COPY".equals(operationType)) {
                        ArrayList<ContactsInfo> temp = (ArrayList<ContactsInfo>) obj;
                        for (int i = 0; i < temp.size(); i++) {
                            ContactsInfo contactsInfo = temp.get(i);
                            contactsInfo.operationType = operationType;
                            // Batch picks are appended at the end, each tagged with the pending
                            // operation type.
                            recipients.add(contactsInfo);
                        }
                        // Same cache-or-fetch rule as a single pick in onActivityResult.
                        for (int i = 0; i < temp.size(); i++) {
                            ContactsInfo contactsInfo = temp.get(i);
                            if (!TextUtils.isEmpty(contactsInfo.phone)) {
                                if (!TextUtils.isEmpty(contactsInfo.head)) {
                                    UserInfoFromPhone userInfoFromPhone = new UserInfoFromPhone();
                                    userInfoFromPhone.actorHeadPath = contactsInfo.head;
                                    userInfoFromPhone.certificationStatus = contactsInfo.status;
                                    phoneInfoMap.put(contactsInfo.phone, userInfoFromPhone);
                                } else {
                                    UserInfoFromPhone temp2 = phoneInfoMap.get(contactsInfo.phone);
                                    if (temp2 == null) {
                                        fetchUserInfo(contactsInfo.phone);
                                    } else {
                                        contactsInfo.head = temp2.actorHeadPath;
                                        contactsInfo.status = temp2.certificationStatus;
                                    }
                                }
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    operationType = "";
                }
                break;
            }
            case 1100:
            case 1103:
            case 1104:
            case 1105: {
                // Clears both saved lists, then calls super.onBackPressed directly so this class's
                // override does not save them again.
                ChatStateStore.getInstance(getApplicationContext()).remove(RecipientsListActivity.TEMP_RECIPIENTS_KEY);
                ChatStateStore.getInstance(getApplicationContext()).remove("send.contract.recipients");
                super.onBackPressed();
                break;
            }
        }
    }


}
