/*
 * Lists contacts, either session friends or a company's staff, and on a tap either broadcasts the
 * contact's identifier or opens a private one-to-one chat with it. onCreate reads the extras and
 * then runs initView, bindListeners and initData in that order. Contacts arrive asynchronously
 * through ContactApi callbacks that are given this activity. There is no selection state, because
 * each row tap acts at once. handleCallback closes the screen on codes 1005 and 2004.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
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
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.http.model.UsignFriend;
import com.pelmetia.contract.widgets.SideBar;

import app.account.AccountSession;
import app.base.BaseActivity;
import app.chat.AddPrivateChatAdapter;
import app.contact.api.ContactApi;
import app.sort.FriendSortComparator;
import app.util.ActivityNavigator;
import app.util.SessionManager;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class LaunchSecretChatActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvTitle;
    TextView tvLeft;
    SideBar sideBar;
    ListView listView;
    EditText etSearch;
    private TextView tvDialog;
    FrameLayout flContent;
    LinearLayout llNoMessage;
    TextView tvNoMessage;

    private boolean isEnterprise;
    private String userIds = "";
    boolean isSearch;
    /**
     * Read from "IM.ACTION" and -1 when absent; it is handed to the adapter, and when it is 4 a
     * row tap broadcasts instead of opening a chat.
     */
    private int action;

    UserInfo currentUser = null;
    Handler handler = new Handler(new EmptyMessageHandler(LaunchSecretChatActivity.this));
    Runnable runnable = new SecretSearchRunnable(LaunchSecretChatActivity.this);
    AddPrivateChatAdapter friendAdapter;
    List<UsignFriend> allFriends;
    List<UsignFriend> searchResults;

    Map<String,FriendInfo> contactMap = null;
    Map<String,UsignFriend> searchMap;
    /**
     * Non-null once a company request has been issued; fetchByCompany and loadMembers skip sending
     * while it is set.
     */
    Call call;
    FriendSortComparator sortComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_private_chat);
        isEnterprise = getIntent().getBooleanExtra("isEnterpariseContacts",false);
        // Loaded here, before the views, so everything afterwards can use it.
        currentUser = AccountSession.getInstance().loadUserInfo(this);
        isSearch = getIntent().getBooleanExtra("isSearch", false);
        action =  getIntent().getIntExtra("IM.ACTION",-1);
        initView();
        bindListeners();
        initData();
    }

    @Override
    public void initView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvNoMessage = (TextView) findViewById(R.id.tv_no_message);
        flContent = (FrameLayout) findViewById(R.id.fl_content);
        llNoMessage = (LinearLayout) findViewById(R.id.ll_no_message);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        tvDialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(tvDialog);
        listView = (ListView) findViewById(R.id.lv_usign_friend);
        allFriends = new ArrayList<UsignFriend>();

        sortComparator = new FriendSortComparator();
        Collections.sort(allFriends, sortComparator);
        friendAdapter = new AddPrivateChatAdapter(LaunchSecretChatActivity.this,action,allFriends,LaunchSecretChatActivity.this);
        listView.setAdapter(friendAdapter);

        // Enterprise wins over search for the title, so an enterprise list never gets the
        // search-focus setup below.
        if (isEnterprise)
        {
            tvTitle.setText(getResources().getString(R.string.enterprise_address_book));
        }
        else if(isSearch){
            listView.setFocusable(false);
            tvTitle.setText(getResources().getString(R.string.search_tontacts));
            // The lists give up focus, and the task runs 100 ms later, after layout.
            etSearch.postDelayed(new ShowKeyboardTask(LaunchSecretChatActivity.this),100);
        } else {
            tvTitle.setText(getResources().getString(R.string.usign_friend));
        }
    }

    @Override
    protected void initData() {
        if (isEnterprise)
        {
            fetchByCompany();
        }
        else
        {
            loadFriends();
        }
    }

    private void bindListeners() {
        sideBar.setOnTouchingLetterChangedListener(new SecretSectionListener(LaunchSecretChatActivity.this));
        tvLeft.setOnClickListener(this);
        etSearch.addTextChangedListener(new SecretSearchWatcher(LaunchSecretChatActivity.this));
    }

    public void loadFriends()
    {
        contactMap = SessionManager.getInstance().getFriends();
        List<String> tmp = new ArrayList<String>();
        if (contactMap != null)
        {
            allFriends.clear();
            for (Map.Entry<String, FriendInfo> item : contactMap.entrySet())
            {
                tmp.add(item.getKey());
            }
            // Keys "a" and "b" become "a,b"; a null map keeps the old userIds and does not clear
            // allFriends.
            userIds = StringUtils.join(tmp, ",");
        }
        fetchFriends();
    }

    private void fetchFriends()
    {
        // In search mode the request runs without a loading dialog.
        if (!isSearch) showLoadingDialog();
        ContactApi.getUserInfoListByTencentIds(LaunchSecretChatActivity.this, userIds, new ContactsCallback(LaunchSecretChatActivity.this));
    }

    public void fetchByCompany()
    {
        String companyName = getIntent().getStringExtra("companyName");
        // Returns silently when a call already exists or the company name is missing or empty.
        if (call != null || TextUtils.isEmpty(companyName))
        {
            return;
        }
        showLoadingDialog();
        call = ContactApi.getCompanyStaff(LaunchSecretChatActivity.this, companyName, new CompanyContactsCallback(LaunchSecretChatActivity.this));
    }

    void loadMembers(final String input)
    {
        if(call == null)
        {
            // The raw input is passed to the callback together with the activity; no local
            // filtering happens here.
            call = ContactApi.searchCompanyContacts(LaunchSecretChatActivity.this, input, new SecretContactsSearchCallback(LaunchSecretChatActivity.this,input));
        }
    }

    final void showEmptyView(){
        llNoMessage.setVisibility(View.VISIBLE);
        flContent.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        sideBar.setVisibility(View.GONE);
    }

    void showList(List<UsignFriend> list){
        llNoMessage.setVisibility(View.GONE);
        flContent.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        sideBar.setVisibility(View.VISIBLE);
        friendAdapter.setFriends(list);
    }

    /**
     * Case-sensitive substring match on nickName, then number, and searchMap is rebuilt on each
     * call; unlike the search path, it does not set searchResults itself.
     */
    List<UsignFriend> filterFriends(String constraint)
    {
        List<UsignFriend> filterList = new ArrayList();
        searchMap = new HashMap<String, UsignFriend>();
        for(UsignFriend contact : allFriends)
        {
            if(contact.nickName != null && contact.nickName.contains(constraint))
            {
                if(!filterList.contains(contact)) {
                    filterList.add(contact);
                    searchMap.put(contact.tencentIdentifier,contact);
                }
            }
            else if(contact.number != null && contact.number.contains(constraint))
            {
                filterList.add(contact);
                searchMap.put(contact.tencentIdentifier,contact);
            }
        }
        return filterList;
    }

    @Override
    protected void handleCallback(int action,Object param) {
        switch (action){
            // 1005 is the same code a row tap broadcasts as msg.action when action is 4.
            case 1005:
                onBackPressed();
                break;
            case 2004:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_left:
                onBackPressed();
                break;
            case R.id.ll_private_chat:
                // The contact comes from the row's R.id.transmit_model tag, and a row without one
                // ignores the tap.
                UsignFriend userItem = (UsignFriend) v.getTag(R.id.transmit_model);
                if (userItem != null)
                {
                    if (action == 4)
                    {
                        // The broadcast carries code 1005 as msg.action and the contact's
                        // identifier as msg.param.
                        Intent Intent = new Intent("com.pelmetia.contract.global.message.callback");
                        Intent.putExtra("msg.action", 1005);
                        Intent.putExtra("msg.param", userItem.tencentIdentifier);
                        sendBroadcast(Intent);
                    }else
                    {
                          Intent intent = new Intent(this, ChatActivity.class);
                          // CLEAR_TOP finishes any activities above an existing ChatActivity in
                          // the task.
                          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                          intent.putExtra("chatType",ChatActivity.CHAT_TYPE_C2C);
                          intent.putExtra("userName", userItem.tencentIdentifier);
                          intent.putExtra("isPrivateChat", true);
                          ActivityNavigator.startActivity(LaunchSecretChatActivity.this, intent);
                    }
                }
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

}
