/*
 * Lets the user pick message recipients from enterprise groups, recent contacts, friends, phone
 * contacts and a typed phone number, and hands the picks back by broadcast. onCreate reads
 * IM.ACTION and the preselected list from the intent, loads the user, then wires views, listeners
 * and data in that order. initData starts the enterprise request under a loading dialog, then
 * collects friend ids, requests their details and reads phone contacts on a background thread.
 * When imAction is 3, rows toggle selection, checkedContacts is rebuilt from searchContacts and
 * the right button broadcasts it with msg.action 1001. The group rows open sub-pages carrying the
 * same IM.ACTION and preselected list.
 */
package com.pelmetia.contract.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.account.AccountSession;
import app.base.BaseActivity;
import app.chat.RecipientAdapter;
import app.chat.RecipientAdapter2;
import app.contact.api.ContactApi;
import app.contact.api.EnterpriseApi;
import app.util.ActivityNavigator;
import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.SessionManager;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.EnterpriseInfo;
import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.MobileContacts;
import com.pelmetia.contract.http.model.RecentContact;
import com.pelmetia.contract.http.model.SearchContacts;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class RecipientActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView recipientList;

    private TextView leftButton;
    private TextView rightButton;

    BSwipeRefreshLayout refreshLayout;

    EditText searchInput;
    RecipientAdapter contactsAdapter;
    RecipientAdapter2 searchAdapter;
    ContactComparator comparator;
    /**
     * Comes from the "IM.ACTION.param" extra and is null when absent. It is forwarded to each
     * sub-page and is what isAlreadyAdded checks.
     */
    private List<ContactsInfo> preselectedContacts;
    /**
     * Pool that filterContacts searches, addRecentSearch appends to, and the multi-select handler
     * scans to rebuild checkedContacts.
     */
    private List<SearchContacts> searchContacts = new ArrayList<>();
    List<EnterpriseInfo> enterpriseInfos = new ArrayList<>();
    ArrayList<RecentContact> recentContacts = new ArrayList<>();
    /**
     * Rebuilt from scratch on every row toggle; when non-empty, the confirm button broadcasts it
     * instead of looking at the typed text.
     */
    List<ContactsInfo> checkedContacts = new ArrayList<>();

    /**
     * While this is non-null, searchContacts sends no new request.
     */
    Call searchCall = null;
    UserInfo userInfo = null;
    /**
     * Comma-joined friend keys; stays "" when there is no friend map, and loadFriendInfo still
     * sends it.
     */
    private String friendIds = "";
    /**
     * -1 when the intent has no IM.ACTION extra; the code only ever tests it against 3.
     */
    int imAction;
    String mobilePhones = "";

    Handler handler = new Handler(new NoOpHandlerCallback(this));

    Runnable loadTask = new SearchRunnable2(this);

    Map<String, FriendInfo> friends = null;
    Map<String, MobileContacts> mobileContacts = new HashMap<String, MobileContacts>();

    // "@" sorts first, "#" sorts last, everything else alphabetically
    class ContactComparator implements Comparator<SearchContacts> {
        @Override
        public int compare(SearchContacts o1, SearchContacts o2) {
            return compareSortLetters(o1, o2);
        }

        /**
         * Both sortLetters must be non-null. Equal letters give 0 before the -1 and 1 branches
         * are tested.
         */
        public int compareSortLetters(SearchContacts o1, SearchContacts o2) {
            if (o1.sortLetters.equals(o2.sortLetters)) {
                return 0;
            } else if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
                return -1;
            } else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
                return 1;
            } else {
                // Any other pair uses plain String order, so "A" against "B" is negative and the
                // sort is case-sensitive.
                return o1.sortLetters.compareTo(o2.sortLetters);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipient);

        imAction = getIntent().getIntExtra("IM.ACTION", -1);
        preselectedContacts = (List<ContactsInfo>) getIntent().getSerializableExtra("IM.ACTION.param");
        // Loaded before the views because loadFriends and the confirm handler read
        // tencentIdentifier and actorAccount from it.
        userInfo = AccountSession.getInstance().loadUserInfo(this);
        ButterKnife.bind(this);
        // initView must run before bindListeners, which sets listeners on the views it finds, and
        // both before initData, which fills the adapters.
        initView();
        bindListeners();
        initData();

    }

    @Override
    public void initView() {

        recipientList = (RecyclerView) findViewById(R.id.rv_recipient);
        leftButton = (TextView) findViewById(R.id.tv_left);
        rightButton = (TextView) findViewById(R.id.tv_right);
        refreshLayout = (BSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        searchInput = (EditText) findViewById(R.id.et_search);

        comparator = new ContactComparator();

        // The confirm button is only shown in the same mode (imAction 3) in which onClick allows
        // multi-select.
        rightButton.setVisibility(imAction == 3
                ? View.VISIBLE
                : View.GONE);
        // Both adapters take this activity as their click listener, so row clicks reach onClick
        // and are told apart by view id. Only the contacts adapter is attached at first.
        contactsAdapter = new RecipientAdapter(this, imAction, this);
        searchAdapter = new RecipientAdapter2(this, imAction, this);
        recipientList.setLayoutManager(new LinearLayoutManager(this));
        recipientList.setAdapter(contactsAdapter);
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        searchInput.addTextChangedListener(new RecipientSearchWatcher(this));

        refreshLayout.setOnRefreshListener(new RecipientRefreshListener(this));

    }

    @Override
    public void initData() {
        // Both calls return before their data arrives; the loading dialog shown by loadContacts
        // stays up until a later step dismisses it.
        loadContacts();
        loadFriends();
    }

    private void loadContacts() {
        showLoadingDialog();
        EnterpriseApi.getEnterpriseManagers(this, new EnterpriseManagerCallback(this));
    }

    public void loadRecentContacts() {
        // Holds a JSON array of account strings, or nothing if no recent contacts were stored.
        String jsonArray = SessionManager.getInstance().loadRecentContacts(this);
        if (TextUtils.isEmpty(jsonArray)) {
            // With nothing stored, the enterprises and the current recent list are shown straight
            // away and the dialog is closed here.
            contactsAdapter.setData(enterpriseInfos, recentContacts);
            dismissLoadingDialog();
        } else {
            // The parsed accounts are comma-joined for one lookup, e.g. ["a","b"] becomes "a,b".
            ArrayList<String> recentAccounts = JsonUtils.fromJson(jsonArray, ArrayList.class);
            ContactApi.getUserListByAccounts(this,
                    StringUtils.join(recentAccounts, ","), new RecentContactsCallback(this));
        }
    }

    private void loadFriends() {
        friends = SessionManager.getInstance().getFriends();
        List<String> list = new ArrayList<String>();
        if (friends != null) {
            for (Map.Entry<String, FriendInfo> friend : friends.entrySet()) {
                // In multi-select mode the user's own identifier is skipped, so they cannot pick
                // themselves from friends.
                if (imAction == 3
                        && TextUtils.equals(friend.getKey(), userInfo.tencentIdentifier)) {
                    continue;
                }
                list.add(friend.getKey());
            }
            friendIds = StringUtils.join(list, ",");
        }
        // Runs even when the friend map is null, in which case it sends the empty friendIds.
        loadFriendInfo();
        loadMobileContacts();

    }

    private void loadFriendInfo() {
        ContactApi.getUserInfoListByTencentIds(this, friendIds, new FriendUserCallback(this));
    }

    private void loadMobileContacts() {
        // ContactsLoader2 runs on its own new thread, off the UI thread.
        new Thread(new ContactsLoader2(this)).start();
    }

    final void loadMobileUsers() {
        ContactApi.getUserInfoByAccounts(this, mobilePhones, new MobileUserCallback(this));
    }

    final void searchContacts() {
        String keyword = searchInput.getText().toString();
        // Only one search request is in flight at a time; text changes while searchCall is set do
        // not start another.
        if (searchCall == null) {
            searchCall = ContactApi.searchCompanyContacts(this, keyword, new CompanyStaffCallback(this));
        }
    }

    /**
     * Case-sensitive substring match on number, then on name; an entry is added once even if both
     * match. An empty keyword matches every entry whose number or name is non-null.
     */
    List<SearchContacts> filterContacts(String keyword) {
        List<SearchContacts> searchList = new ArrayList<>();
        for (SearchContacts searchContact : searchContacts) {
            if (searchContact.number != null && searchContact.number.contains(keyword)) {
                if (!searchList.contains(searchContact)) {
                    searchList.add(searchContact);
                }
            } else if (searchContact.name != null && searchContact.name.contains(keyword)) {
                if (!searchList.contains(searchContact)) {
                    searchList.add(searchContact);
                }
            }
        }
        return searchList;
    }

    /**
     * Moves an entry to the end of searchContacts: an older entry with the same tencentIdentifier
     * is removed first. E.g. [A,B,C] plus B' sharing B's id gives [A,C,B'].
     */
    void addRecentSearch(SearchContacts searchContact) {
        if (searchContact == null || searchContacts == null) {
            return;
        }

        for (int i = 0; i < searchContacts.size(); i++) {
            SearchContacts current = searchContacts.get(i);

            // An empty identifier stops the scan at the first item, so nothing is removed and the
            // entry is just appended.
            if (TextUtils.isEmpty(searchContact.tencentIdentifier)) {
                break;
            } else if (TextUtils.equals(searchContact.tencentIdentifier, current.tencentIdentifier)) {
                searchContacts.remove(i);
                break;
            }
        }

        searchContacts.add(searchContact);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_left:
                onBackPressed();
                break;

            case R.id.tv_right:
                // Whatever is in the search box is treated as a phone number typed by hand.
                String invalidRecipient = searchInput.getText().toString();

                // With nothing checked, the typed text must pass isPhoneNumber or the dialog is
                // shown and nothing is sent.
                if (checkedContacts.size() == 0 && !NetworkUtils.isPhoneNumber(invalidRecipient)) {
                    AlertDialog alertDialog = new AlertDialog
                            .Builder(this)
                            .setTitle(R.string.invalid_recipient)
                            .setIcon(R.mipmap.ic_opt_delete)
                            .setMessage(getResources().getString(R.string.invalid_recipient_desc))
                            .setNegativeButton(getResources().getString(R.string.confirm),
                                    new RecipientDialogNoOpListener(this))
                            .create();
                    alertDialog.show();
                    return;
                }

                if (checkedContacts.size() > 0) {
                    intent = new Intent("com.pelmetia.contract.global.message.callback");
                    intent.putExtra("msg.action", 1001);
                    intent.putExtra("msg.param", (Serializable) checkedContacts);
                    sendBroadcast(intent);
                } else if (TextUtils.equals(userInfo.actorAccount, invalidRecipient)) {
                    ToastUtils.showSnackbar(rightButton, getResources().getString(R.string.can_not_add_yourself_to_the_recipient));
                } else if (isAlreadyAdded(invalidRecipient)) {
                    ToastUtils.showSnackbar(rightButton, getResources().getString(R.string.cannot_repeat_add_recipient));
                } else {
                    showLoadingDialog();
                    // The typed number is passed to the callback along with the lookup.
                    ContactApi.getUserListByAccounts(this,
                            invalidRecipient, new ContactLookupCallback(this, invalidRecipient));
                }

                break;
            case R.id.ll_usign_friend:
                intent = new Intent(this, UsignFriendActivity.class);
                intent.putExtra("IM.ACTION", imAction);
                if (preselectedContacts != null) {
                    intent.putExtra("IM.ACTION.param", (Serializable) preselectedContacts);
                }
                ActivityNavigator.startActivity(this, intent);
                break;
            case R.id.ck_choose:
                SearchContacts clickSearch = (SearchContacts) v.getTag(R.id.transmit_model);
                CheckBox box = (CheckBox) v.getTag(R.id.view_holder);
                if (box.isChecked()) {
                    box.setChecked(false);
                } else {
                    box.setChecked(true);
                }
                // falls through to the contact row handling below
            case R.id.ll_contacts:
                SearchContacts sc = (SearchContacts) v.getTag(R.id.transmit_model);
                CheckBox checkBox = (CheckBox) v.getTag(R.id.view_holder);
                // Only multi-select mode reacts. The row and its checkbox come from tags that the
                // adapter set.
                if (sc != null && checkBox != null && imAction == 3) {
                    // The model flag is flipped together with the box because the rebuild below
                    // reads sc.isChecked, not the view.
                    if (checkBox.isChecked()) {
                        sc.isChecked = false;
                        checkBox.setChecked(false);
                    } else {
                        sc.isChecked = true;
                        checkBox.setChecked(true);
                    }
                    // Rebuilding from searchContacts keeps the order of that list and drops
                    // anything unchecked.
                    checkedContacts.clear();
                    for (int i = 0; i < searchContacts.size(); i++) {
                        SearchContacts contac = searchContacts.get(i);
                        if (contac.isChecked) {
                            ContactsInfo recipient = new ContactsInfo();
                            recipient.name = contac.name;
                            recipient.indentifier = contac.tencentIdentifier;
                            recipient.phone = StringUtils.formatPhone(contac.number);
                            recipient.head = contac.faceUrl;
                            recipient.status = contac.status;
                            checkedContacts.add(recipient);
                        }
                    }
                    // E.g. two checked contacts set the label to the confirm text followed by
                    // "(2)" and switch the colour to one_color.
                    if (checkedContacts.size() >= 1) {
                        rightButton.setText(getResources().getString(R.string.confirm) + "(" + checkedContacts.size() + ")");
                        rightButton.setTextColor(getResources().getColor(R.color.one_color));
                    } else {
                        rightButton.setText(getResources().getString(R.string.confirm));
                        rightButton.setTextColor(getResources().getColor(R.color.five_color));
                    }
                }
                break;
            case R.id.ll_enterprise:
                // The company is passed as actorAccount for the name and actorId for the id.
                EnterpriseInfo info = (EnterpriseInfo) v.getTag(R.id.transmit_model);
                if (info != null) {
                    intent = new Intent(this, EnterpriseMailActivity.class);
                    intent.putExtra("companyName", info.actorAccount);
                    intent.putExtra("companyId", info.actorId);
                    intent.putExtra("IM.ACTION", imAction);
                    if (preselectedContacts != null) {
                        intent.putExtra("IM.ACTION.param", (Serializable) preselectedContacts);
                    }
                    ActivityNavigator.startActivity(this, intent);
                }
                break;
            case R.id.ll_mobile_contacts:
                intent = new Intent(this, MobileContactsActivity.class);
                intent.putExtra("IM.ACTION", imAction);
                if (preselectedContacts != null) {
                    intent.putExtra("IM.ACTION.param", (Serializable) preselectedContacts);
                }
                ActivityNavigator.startActivity(this, intent);
                break;

            case R.id.ll_recently:
                RecentContact contact = (RecentContact) v.getTag(R.id.transmit_model);
                if (contact != null) {
                    // Outside mode 3 a recent row does nothing; inside it, the row is sent at once
                    // as a one-item list, with null fields replaced by "".
                    if (imAction == 3) {
                        intent = new Intent("com.pelmetia.contract.global.message.callback");

                        ContactsInfo recipient = new ContactsInfo();
                        recipient.indentifier = contact.indentifier;
                        recipient.name = (contact.name == null) ? "" : contact.name;
                        recipient.head = (contact.head_img == null) ? "" : contact.head_img;
                        recipient.phone = (contact.mobile == null) ? "" : contact.mobile;
                        recipient.status = ImUserInfo.getStatus(contact.certificationStatus);

                        intent.putExtra("msg.action", 1001);
                        List<ContactsInfo> list = new ArrayList<>();
                        list.add(recipient);
                        intent.putExtra("msg.param", (Serializable) list);
                        sendBroadcast(intent);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Exact string match against preselected phones, so the same number written in another format
     * is not caught.
     */
    private boolean isAlreadyAdded(String invalidRecipient) {
        if (preselectedContacts != null) {
            for (int i = 0; i < preselectedContacts.size(); i++) {
                if (TextUtils.equals(preselectedContacts.get(i).phone, invalidRecipient)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void handleCallback(int action, Object param) {
        if (action == 1001) {
            onBackPressed();
        } else if (action == 2004) {
            onBackPressed();
        }
    }

    /**
     * Returns the preselected list itself, which may be null.
     */
    public List<ContactsInfo> getSelectedContacts() {
        return preselectedContacts;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
