/*
 * Shows the phone's address-book contacts in a list with a letter side bar, search filtering and
 * pull to refresh, and lets the user invite, add, open or pick them. onCreate reads the action and
 * the caller's list from the intent before building views, because initView and the adapter depend
 * on action. Contacts are loaded on a background ContactsLoader, and only when READ_CONTACTS is
 * granted. contactsList is the shared state: the adapter shows it, filterContacts searches it, and
 * the multi-select branch of onClick rebuilds selectedInfos from its isChecked flags. When action
 * is 3, rows toggle selection and the right button broadcasts the picks; otherwise rows open
 * screens chosen by contact status.
 */
package com.pelmetia.contract.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.account.AccountSession;
import app.base.BaseActivity;
import app.chat.MobileContactsAdapter;
import app.contact.api.ContactApi;
import app.util.ActivityNavigator;
import app.sort.PinyinConverter;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.MobileContacts;
import com.pelmetia.contract.http.model.SortToken;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.widgets.SideBar;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p>Description  : 手机联系人.</p>
 */
public class MobileContactsActivity extends BaseActivity implements View.OnClickListener{

    static final String TAG = MobileContactsActivity.class.getSimpleName();
    /**
     * Read from the IM.ACTION extra, with -1 when absent. The value 3 shows the confirm button and
     * turns row clicks into selection toggles; any other value makes rows open screens.
     */
    int action;
    EditText searchEdit;
    TextView leftButton;
    private TextView rightButton;
    SideBar sideBar;
    private TextView dialogText;
    TextView noMessageText;

    private LinearLayout noMessageLayout;
    private FrameLayout contentLayout;
    ListView listView;
    // 联系人列表
    List<MobileContacts> contactsList;
    Map<String, MobileContacts> contactsMap;
    MobileContactsAdapter adapter;
    SortLetterComparator sortComparator;
    // 刷新Layout
    BSwipeRefreshLayout refreshLayout;
    /**
     * selectedInfoList holds what the caller passed in. selectedInfos is rebuilt from the current
     * check marks on every row toggle, and it is what the confirm button broadcasts.
     */
    private List<ContactsInfo> selectedInfoList;
    private List<ContactsInfo> selectedInfos = new ArrayList<>();

    UserInfo userInfo = null;
    /**
     * Sent as the query by refreshContacts.
     */
    String searchKeyword = "";
    /** 汉字的Unicode编码范围是0X4e00- 0X9fa5 */
    String chinesePattern = "[\\u4E00-\\u9FA5]+";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_contacts);
        // action must be read before initView, which uses it for the confirm button's visibility
        // and hands it to the adapter.
        action = getIntent().getIntExtra("IM.ACTION", -1);
        // Null when the caller passes no list. getSelectedInfoList returns it as it is.
        selectedInfoList = (List<ContactsInfo>) getIntent().getSerializableExtra("IM.ACTION.param");

        userInfo = AccountSession.getInstance().loadUserInfo(this);

        initView();
        initListeners();
        initData();
    }

    @Override
    public void initView() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        leftButton = (TextView) findViewById(R.id.tv_left);
        rightButton = (TextView)findViewById(R.id.tv_right);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(action == 3 ? View.VISIBLE : View.GONE);

        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        sideBar.setTextView(dialogText);

        noMessageText = (TextView) findViewById(R.id.tv_no_message);
        noMessageLayout = (LinearLayout) findViewById(R.id.ll_no_message);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);

        refreshLayout = (BSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        listView = (ListView) findViewById(R.id.lv_mobile_contacts);

        contactsList = new ArrayList<>();
        contactsMap = new HashMap<>();

        sortComparator = new SortLetterComparator();
        Collections.sort(contactsList, sortComparator);
        // The activity is the adapter's click listener, so onClick receives the row views that
        // carry R.id.transmit_model and R.id.view_holder tags.
        adapter = new MobileContactsAdapter(this, action, contactsList, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // 读取本地联系人
        loadContacts();
    }

    private void initListeners() {
        sideBar.setOnTouchingLetterChangedListener(new MobileSectionListener(this));
        leftButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new MobileSearchWatcher(this));
        refreshLayout.setOnRefreshListener(new MobileRefreshListener(this));
    }

    /**
     * Without READ_CONTACTS the empty view is shown with its message and nothing is loaded. With
     * it, ContactsLoader runs on a new plain thread, so reading the address book stays off the UI
     * thread.
     */
    private void loadContacts() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            showEmptyView();
            noMessageText.setText(getString(R.string.no_mobile_contacts));
        } else {
            new Thread(new ContactsLoader(this)).start();
        }
    }

     /**
      * Shows the loading dialog first; ImUserInfoCallback receives the result of looking up users
      * by searchKeyword.
      */
     final void refreshContacts() {

        showLoadingDialog();
        ContactApi.getUserInfoByAccounts(this, searchKeyword, new ImUserInfoCallback(this));
    }

     /**
      * showContactsView and showEmptyView set the side bar, the empty-message layout and the
      * content frame to opposite states, so after either call exactly one of the last two is
      * visible.
      */
     final void showContactsView() {

        sideBar.setVisibility(View.VISIBLE);
        noMessageLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

     final void showEmptyView() {

        sideBar.setVisibility(View.GONE);
        noMessageLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }


    /**
     * Returns a new list and leaves contactsList untouched. A filter that starts with a digit, '/'
     * or '+' is matched as a plain substring of number or name, so "138" finds numbers containing
     * 138. Any other filter is matched case-insensitively against the name, the sortKey without
     * spaces, both sortToken spellings and the PinyinConverter spelling. Contacts lacking a number
     * or a name never match. An empty filter fails the regex, takes the second branch and matches
     * every contact that has both fields, since every string contains the empty string. The
     * contains check keeps a contact from being added twice.
     */
    List<MobileContacts> filterContacts(String filterStr) {
        List<MobileContacts> filterArray = new ArrayList<>();
        if(filterStr.matches("^([0-9]|[/+]).*")) {
            //匹配 to 查询字段
            for (MobileContacts friend : contactsList) {
                if (friend.number != null && friend.name != null &&
                        (friend.number.contains(filterStr) || friend.name.contains(filterStr))) {
                    if (!filterArray.contains(friend)) {
                        filterArray.add(friend);
                    }
                }
            }
        } else {
            for (MobileContacts friend : contactsList) {
                if (friend.number != null && friend.name != null) {
                    // This branch dereferences sortKey and sortToken, so both must be non-null for
                    // any contact that has a name and a number.
                    String pinyin = PinyinConverter.getInstance().getSpelling(friend.name).toLowerCase();
                    String allPinyin = PinyinConverter.getInstance().getSpelling(friend.name).toUpperCase();
                    if ((friend.name.toLowerCase(Locale.CHINESE).contains(filterStr.toLowerCase(Locale.CHINESE))
                            || friend.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(filterStr.toLowerCase(Locale.CHINESE))
                            || friend.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(filterStr.toLowerCase(Locale.CHINESE))
                            || friend.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(filterStr.toLowerCase(Locale.CHINESE))
                            || pinyin.contains(filterStr)
                            || allPinyin.contains(filterStr))) {
                        if (!filterArray.contains(friend)) {
                            filterArray.add(friend);
                        }
                    }
                }
            }
        }
        return filterArray;
    }

    /**
     * Both 1001 and 2004 end in onBackPressed; other actions are ignored.
     */
    @Override
    protected void handleCallback(int action, Object t) {
        if (action == 1001) {
            onBackPressed();
        } else if (2004 == action){
                onBackPressed();
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_left:
                onBackPressed();
                break;
            case R.id.tv_right:
                // Only a non-empty selection is broadcast, with action 1001 and the selection as a
                // Serializable, and the activity stays open here. An empty selection shows a
                // snackbar anchored on leftButton.
                if (selectedInfos.size() > 0) {
                    Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
                    intent.putExtra("msg.action", 1001);
                    intent.putExtra("msg.param", (Serializable) selectedInfos);
                    sendBroadcast(intent);
                } else {
                    ToastUtils.showSnackbar(leftButton,getResources().getString(R.string.please_select_recipient));
                }
                break;
            case R.id.tv_operation:
                MobileContacts info = (MobileContacts) view.getTag(R.id.transmit_model);
                if (info != null) {
                    // Status 0 opens the SMS app addressed to the contact's number with the invite
                    // text. Any other status opens AddFriendVerificationActivity, sending an empty
                    // identifier when tencentIdentifier is null.
                    if (info.status == 0) {
                        //发送短信

                            Uri uri = Uri.parse("smsto:"+ info.number);
                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                            intent.putExtra("sms_body", getResources().getString(R.string.im_invite_registered));
                            ActivityNavigator.startActivity(this, intent);
                    } else {
                        //添加好友
                        Intent intent = new Intent(this, AddFriendVerificationActivity.class);
                        intent.putExtra("identifier",
                                (info.tencentIdentifier == null) ? "" : info.tencentIdentifier);

                        ActivityNavigator.startActivity(this, intent);
                    }
                }
                break;
            case R.id.ck_choose:
                // The box has already flipped itself; it is flipped back here and the ll_contacts
                // branch below flips it again together with isChecked and selectedInfos.
                MobileContactsAdapter.MobileContactsViewHolder temp = (MobileContactsAdapter.MobileContactsViewHolder) view.getTag(R.id.view_holder);
                if (temp.checkBox.isChecked()) {
                    temp.checkBox.setChecked(false);
                } else {
                    temp.checkBox.setChecked(true);
                }
            // Both checkbox taps and row taps arrive here. Nothing happens unless the view carries
            // both a tagged contact and a holder.
            case R.id.ll_contacts:
                MobileContacts mobileContacts = (MobileContacts) view.getTag(R.id.transmit_model);
                MobileContactsAdapter.MobileContactsViewHolder holder = (MobileContactsAdapter.MobileContactsViewHolder) view.getTag(R.id.view_holder);
                if (mobileContacts != null) {
                    if (holder != null) {
                        if (action == 3) {
                            if (holder.checkBox.isChecked()) {
                                mobileContacts.isChecked = false;
                                holder.checkBox.setChecked(false);
                            } else {
                                mobileContacts.isChecked = true;
                                holder.checkBox.setChecked(true);
                            }
                            // selectedInfos is rebuilt from scratch over all of contactsList. Its
                            // order therefore follows the list rather than the order of taps, and
                            // an unchecked row drops out simply by not being re-added.
                            selectedInfos.clear();
                            for (int i = 0; i < contactsList.size(); i++) {
                                MobileContacts info1 = contactsList.get(i);
                                if (contactsList.get(i).isChecked) {
                                    ContactsInfo item = new ContactsInfo();
                                    item.name = info1.name;
                                    item.head = info1.faceUrl;
                                    item.indentifier = info1.tencentIdentifier;
                                    item.phone = StringUtils.formatPhone(info1.number);
                                    item.status = info1.status;
                                    selectedInfos.add(item);
                                }
                            }

                            // The label shows the count: two picks give the confirm text followed
                            // by (2) in one_color, and zero picks revert it to the bare text in
                            // five_color.
                            if (selectedInfos.size() >= 1) {
                                rightButton.setText(getResources().getString(R.string.confirm) + "(" + selectedInfos.size() + ")");
                                rightButton.setTextColor(getResources().getColor(R.color.one_color));
                            } else {
                                rightButton.setText(getResources().getString(R.string.confirm));
                                rightButton.setTextColor(getResources().getColor(R.color.five_color));
                            }
                        } else {
                            // Outside multi-select, tapping a status 0 row does nothing. Other
                            // rows open PersonnalContactInfoActivity with the identifier, or an
                            // empty string when it is null.
                            if (mobileContacts.status != 0) {
                                Intent intent = new Intent(this, PersonnalContactInfoActivity.class);
                                intent.putExtra("identifier",
                                        (mobileContacts.tencentIdentifier == null) ? "" : mobileContacts.tencentIdentifier);

                                ActivityNavigator.startActivity(this, intent);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 去掉汉字后，由其余各段生成简拼和全拼
     */
    public SortToken buildSortToken(String str) {
        // Spaces are removed, then the string is split on runs of the CJK range in chinesePattern.
        // Each non-empty piece adds its first character to simpleSpell and the whole piece to
        // wholeSpell. For "Ann李Bob" the pieces are "Ann" and "Bob", which append "AB" and
        // "AnnBob". A leading Chinese run yields an empty first piece, which the length check
        // skips. Null or empty input returns a new token unchanged.
        SortToken token = new SortToken();
        if (str != null && str.length() > 0) {
            String[] temps = str.replace(" ","").split(chinesePattern);

            for(String s : temps){
                if(s.length() > 0) {
                    token.simpleSpell += s.charAt(0);
                    token.wholeSpell += s;
                }
            }
        }
        return token;
    }
    /**
     * Orders contacts by sortLetters, with "@" ahead of everything and "#" after everything. Other
     * values use String.compareTo, so "B" against "A" gives a positive result. Equal letters
     * return 0 before the special cases are checked, so "@" against "@" ties. sortLetters must be
     * non-null on both sides, and as a raw Comparator it fails on any element that is not a
     * MobileContacts.
     */
    class SortLetterComparator implements Comparator{
        @Override
        public int compare(Object o, Object o1) {
            return compareSortLetters((MobileContacts)o, (MobileContacts)o1);
        }

        /**
         * 根据 sortLetters 排序
         */
        public int compareSortLetters(MobileContacts arg0, MobileContacts arg1) {
            if (arg0.sortLetters.equals(arg1.sortLetters)) {
                return 0;
            } else if (arg0.sortLetters.equals("@") || arg1.sortLetters.equals("#")) {
                return -1;
            } else if (arg0.sortLetters.equals("#") || arg1.sortLetters.equals("@")) {
                return 1;
            } else {
                return arg0.sortLetters.compareTo(arg1.sortLetters);
            }
        }
    }

    public List<ContactsInfo> getSelectedInfoList() {
        return selectedInfoList;
    }

    /**
     * The lifecycle overrides only delegate to BaseActivity.
     */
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
}
