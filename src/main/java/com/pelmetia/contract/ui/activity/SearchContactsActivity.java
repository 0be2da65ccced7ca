/*
 * Builds a searchable contact list from the session's friend map, asks ContactApi for user details
 * of those friends through a comma-joined id string, and loads phone contacts on a background
 * thread. onCreate reads the action type and stored user info, then runs initView, initListeners
 * and initData in that order, since initData fills maps created in initView and reads userInfo for
 * action type 3. contactList is the single list the adapter holds; updateContact replaces or
 * appends entries in it by tencentIdentifier and filterContacts matches it by number or name. Row
 * clicks open an SMS invite for status 0 contacts, otherwise the add-friend or contact-info
 * screens.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.MobileContacts;
import com.pelmetia.contract.http.model.SearchContacts;
import com.pelmetia.contract.http.model.UserInfo;

import app.account.AccountSession;
import app.chat.SearchContactsAdapter;
import app.contact.api.ContactApi;
import app.base.BaseActivity;
import app.util.ActivityNavigator;
import app.util.SessionManager;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class SearchContactsActivity extends BaseActivity implements View.OnClickListener {

    static final String simpleName = SearchContactsActivity.class.getSimpleName();

    /**
     * Orders contacts by sortLetters with "@" first and "#" last; created in initView.
     */
    ContactComparator comparator;
    /**
     * Passed as the same instance to SearchContactsAdapter in initView, so any edit here changes
     * the adapter's data.
     */
    private List<SearchContacts> contactList;

    EditText searchEditText;

    private TextView leftTextView;

    FrameLayout contentLayout;

    LinearLayout noMessageLayout;

    ListView listView;

    SearchContactsAdapter adapter;

    /**
     * Keyed by the friend map's key and filled in initData; a repeated key overwrites the earlier
     * entry.
     */
    Map<String, SearchContacts> contactsMap;
    Map<String, MobileContacts> mobileContactsMap;
    /**
     * Search term read by searchContacts; starts as an empty string rather than null.
     */
    String keyword = "";
    /**
     * The handler's callback and delayedTask are both built with this activity, so they act on its
     * fields.
     */
    Handler handler = new Handler(new SearchHandlerCallback(this));


    Runnable delayedTask = new SearchRefreshRunnable(this);

    /**
     * Taken from the "IM.ACTION" extra, -1 when absent; value 3 leaves the current user out of the
     * friend list, and the adapter receives it too.
     */
    int actionType;

    /**
     * Stays empty when the session has no friend map, and checkContactStatus still sends it.
     */
    private String friendIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contacts);
        actionType = getIntent().getIntExtra("IM.ACTION", -1);
        // Must be loaded before initData, which reads userInfo.tencentIdentifier when actionType
        // is 3.
        userInfo = AccountSession.getInstance().loadUserInfo(this);
        initView();
        initListeners();
        initData();
    }


    @Override
    public void initView() {
        comparator = new ContactComparator();
        searchEditText = (EditText) findViewById(R.id.et_search);
        leftTextView = (TextView) findViewById(R.id.tv_left);
        noMessageLayout = (LinearLayout) findViewById(R.id.ll_no_message);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        contactsMap = new HashMap<>();
        mobileContactsMap = new HashMap<>();
        contactList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.lv_search_contacts);
        adapter = new SearchContactsAdapter(this, actionType, contactList, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The loop below fills contactsMap and the id list, not contactList.
        contactList.clear();
        Map<String, FriendInfo> contactMap = SessionManager.getInstance().getFriends();
        List<String> ids = new ArrayList<>();
        if(contactMap != null) {
            for (Map.Entry<String, FriendInfo> entry : contactMap.entrySet()) {
                // action 3 skips the current user
                if (actionType == 3 && TextUtils.equals(entry.getKey(), userInfo.tencentIdentifier)) {
                    continue;
                }
                // id and tencentIdentifier both take the friend's identifier. number is set to "",
                // so filterContacts can match these entries on number only for an empty keyword:
                // "".contains("a") is false and "".contains("") is true.
                SearchContacts contact = new SearchContacts();
                contact.id = entry.getValue().getIdentifier();
                contact.tencentIdentifier = entry.getValue().getIdentifier();
                contact.name = entry.getValue().getNickName();
                contact.faceUrl = entry.getValue().getFaceUrl();
                contact.number = "";

                // The letter that ContactComparator sorts on; "@" and "#" get fixed places there.
                contact.sortLetters = StringUtils.getSortLetters(entry.getValue().getNickName());
                contactsMap.put(entry.getKey(), contact);
                ids.add(contact.tencentIdentifier);
            }
            // For ids ["a", "b"] this gives "a,b".
            this.friendIds = StringUtils.join(ids, ",");
        }
        // Runs even when contactMap is null, in which case friendIds is still "".
        checkContactStatus();
        loadMobileContacts();
    }

    private void checkContactStatus() {
        ContactApi.getUserInfoListByTencentIds(this, this.friendIds, new SearchContactsInfoCallback(this));
    }

    private void initListeners() {
        leftTextView.setOnClickListener(this);
        searchEditText.addTextChangedListener(new SearchTextWatcher3(this));
        // Delays showing the keyboard by 100 ms through the edit text's message queue.
        searchEditText.postDelayed(new ShowKeyboardRunnable2(this), 100);
    }

    private void loadMobileContacts() {
        // Phone contacts are read on a new thread, away from the UI thread.
        new Thread(new LoadPhoneContactsRunnable(this)).start();
    }

    final void searchContacts() {
        // Uses the keyword field, not the current edit-text content.
        ContactApi.getUserInfoByAccounts(this, keyword, new MobileContactsCallback(this));
    }

    final void startSearch() {
        // Reads the text directly rather than the keyword field.
        String keyWord = searchEditText.getText().toString();
        // Only one company search runs at a time. While searchCall holds a call, this method does
        // nothing, and it is not cleared here.
        if (searchCall == null) {
            searchCall = ContactApi.searchCompanyContacts(this, keyWord, new SearchCompanyContactsCallback(this));
        }
    }

    Call searchCall = null;

    /**
     * Replaces a contact that has the same tencentIdentifier, or appends a new one, always at the
     * end. Example: [A(id1), B(id2)] updated with A'(id1) becomes [B, A']. A null contact is
     * ignored.
     */
    void updateContact(SearchContacts contact) {
        if (contact == null) {
            return;
        }
        if (contactList == null) {
            return;
        }
        for (int i = 0; i < contactList.size(); i++) {
            SearchContacts c = contactList.get(i);
            // An empty identifier stops the scan at once, so such a contact is appended without
            // removing any earlier entry.
            if (TextUtils.isEmpty(contact.tencentIdentifier)) {
                break;
            }
            if (TextUtils.equals(contact.tencentIdentifier, c.tencentIdentifier)) {
                contactList.remove(i);
                break;
            }
        }
        contactList.add(contact);
    }

    /**
     * 根据关键字过滤联系人，包括名称、手机等
     */
    List<SearchContacts> filterContacts(String keyword) {
        List<SearchContacts> filterList = new ArrayList<>();
        // The number is tested before the name. Both tests are case-sensitive substring checks,
        // and an empty keyword selects every contact with a non-null number or name.
        for (SearchContacts contact : this.contactList) {
            if (contact.number != null && contact.number.contains(keyword)) {
                // contains relies on SearchContacts.equals, so equal entries appear once.
                if (!filterList.contains(contact)) {
                    filterList.add(contact);
                }
            } else if (contact.name != null && contact.name.contains(keyword)) {
                if (!filterList.contains(contact)) {
                    filterList.add(contact);
                }
            }
        }
        return filterList;
    }

    UserInfo userInfo = null;


    @Override
    public void onClick(View v) {
        // Rows for tv_operation and ll_contacts carry their SearchContacts under the
        // R.id.transmit_model tag.
        switch (v.getId()) {
            case R.id.tv_left:
                onBackPressed();
                break;
            case R.id.tv_operation:
                SearchContacts contact = (SearchContacts) v.getTag(R.id.transmit_model);
                if (contact != null) {
                    // Status 0 contacts get an SMS invite to their number, with the body from
                    // R.string.im_invite_registered. Other contacts open the add-friend screen
                    // with their identifier, or "" when it is null.
                    if (contact.status == 0) {
                        // 发短信
                        Uri uri = Uri.parse("smsto:" + contact.number);
                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                        it.putExtra("sms_body", this.getResources().getString(R.string.im_invite_registered));
                        ActivityNavigator.startActivity(this, it);
                        return;
                    }
                    Intent intent = new Intent(this, AddFriendVerificationActivity.class);
                    intent.putExtra("identifier", contact.tencentIdentifier == null ? "" : contact.tencentIdentifier);
                    ActivityNavigator.startActivity(this, intent);
                }
                break;
            case R.id.ll_contacts:
                contact = (SearchContacts) v.getTag(R.id.transmit_model);
                // Status 0 contacts do not open the info screen.
                if (contact != null && contact.status != 0) {
                    Intent intent = new Intent(this, PersonnalContactInfoActivity.class);
                    intent.putExtra("identifier", contact.tencentIdentifier == null ? "" : contact.tencentIdentifier);
                    // An employee id below 1, such as 0, is sent as -1.
                    intent.putExtra("employeeId", contact.employeeId < 1L ? -1L : contact.employeeId);
                    ActivityNavigator.startActivity(this, intent);
                }
                break;
        }
    }


    @Override
    protected void handleCallback(int flag, Object output) {
        // Flags 1001 and 2004 both close the screen; any other flag is ignored.
        switch (flag) {
            case 1001:
            case 2004:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Raw Comparator: both arguments are cast to SearchContacts, so any other type throws
     * ClassCastException.
     */
    class ContactComparator implements Comparator {

        @Override
        public int compare(Object obj1, Object obj2) {
            SearchContacts contact1 = (SearchContacts) obj1;
            SearchContacts contact2 = (SearchContacts) obj2;
            return compareByLetters(contact1, contact2);
        }

        /**
         * Both contacts need non-null sortLetters. Equal letters give 0, "@" sorts before
         * everything else and "#" after everything else, and otherwise String.compareTo decides.
         * Examples: "@" vs "A" gives -1, "#" vs "Z" gives 1, "@" vs "#" gives -1, and "B" vs "A"
         * gives a positive value.
         */
        public int compareByLetters(SearchContacts contact1, SearchContacts contact2) {
            if (contact1.sortLetters.equals(contact2.sortLetters)) {
                return 0;
            } else if (contact1.sortLetters.equals("@") || contact2.sortLetters.equals("#")) {
                return -1;
            } else if (contact1.sortLetters.equals("#") || contact2.sortLetters.equals("@")) {
                return 1;
            } else {
                return contact1.sortLetters.compareTo(contact2.sortLetters);
            }
        }
    }
}
