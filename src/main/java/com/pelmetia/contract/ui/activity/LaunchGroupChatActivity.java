/*
 * Lets the user pick contacts, either the session's friends or a company's staff, and then either
 * create a new private group with them or invite them into an existing group. onCreate reads the
 * intent extras, then builds the views, the listeners and the data in that order. Contacts arrive
 * asynchronously into allFriends through ContactApi callbacks that are given this activity.
 * onClick keeps selectedFriends, which holds the order of picking and feeds the horizontal strip,
 * in step with selectedMap, which is keyed by tencentIdentifier for lookups. The confirm button
 * sends the picked identifiers to inviteMembers when action is 2, and to createGroup otherwise.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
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
import com.tencent.TIMGroupManager;

import app.account.AccountSession;
import app.base.BaseActivity;
import app.chat.AddGroupChatAdapter;
import app.chat.FriendGalleryAdapter;
import app.contact.api.ContactApi;
import app.sort.FriendSortComparator;
import app.util.NetworkUtils;
import app.util.SessionManager;
import app.util.StringUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class LaunchGroupChatActivity extends BaseActivity implements View.OnClickListener{

     TextView tvTitle;
     TextView tvLeft;
     private TextView tvRight;
     SideBar sideBar;
     ListView listView;
     EditText etSearch;
     private TextView tvDialog;
     private RecyclerView recyclerView;
     FrameLayout flContent;
     LinearLayout llNoMessage;
     TextView tvNoMessage;

     private FriendGalleryAdapter selectedAdapter;
     /**
      * Must hold the same contacts as selectedMap: the list keeps the order of picking for the
      * strip, and the map answers membership checks by tencentIdentifier.
      */
     private List<UsignFriend> selectedFriends;
     Map<String,UsignFriend>selectedMap;
     String groupId;
     /**
      * Read from the "IM.ACTION" extra and -1 when absent; 2 makes confirm invite into groupId,
      * and any other value creates a new group.
      */
     private int action;
     private boolean isEnterprise = false;
     /**
      * Comma-joined friend identifiers from the session; if the session map is null it keeps its
      * previous value, which starts as empty, and is sent as it is.
      */
     private String userIds = "";
     UserInfo currentUser = null;
     AddGroupChatAdapter friendAdapter;
     List<UsignFriend> allFriends = null;
     /**
      * Set by loadGroupMembers to the local filter result; onClick indexes into it whenever the
      * search box has text.
      */
     List<UsignFriend> searchResults;
     Map<String,FriendInfo> contactMap = null;
     Map<String,UsignFriend> searchMap;
     Handler handler = new Handler(new GroupChatHandlerCallback(LaunchGroupChatActivity.this));
     Runnable delayedRunnable = new GroupDelayedRunnable(LaunchGroupChatActivity.this);
     /**
      * Non-null once a company request has been issued; fetchByCompany and loadGroupMembers both
      * skip sending while it is set.
      */
     Call call;
     FriendSortComparator sortComparator;
     boolean isSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_chat);
        action =  getIntent().getIntExtra("IM.ACTION",-1);
        groupId = getIntent().getStringExtra("groupId");
        isSearch = getIntent().getBooleanExtra("isSearch",false);
        isEnterprise = getIntent().getBooleanExtra("isEnterpariseContacts", false);
        // initView must run first, because bindListeners and initData use the views and the lists
        // it creates.
        initView();
        bindListeners();
        initData();
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvNoMessage = (TextView) findViewById(R.id.tv_no_message);
        flContent = (FrameLayout) findViewById(R.id.fl_content);
        llNoMessage = (LinearLayout) findViewById(R.id.ll_no_message);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        tvDialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(tvDialog);
        listView = (ListView) findViewById(R.id.lv_usign_friend);
        allFriends = new ArrayList<UsignFriend>();
        selectedFriends = new ArrayList<UsignFriend>();
        selectedMap = new HashMap<String, UsignFriend>();
        sortComparator = new FriendSortComparator();
        Collections.sort(allFriends, sortComparator);
        // The activity is passed as the click listener; onClick expects each row and check box to
        // carry its position under R.id.id and its view holder as the plain tag.
        friendAdapter = new AddGroupChatAdapter(LaunchGroupChatActivity.this, allFriends, LaunchGroupChatActivity.this, 2,groupId);
        listView.setAdapter(friendAdapter);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal, so the selected friends form a single scrolling row above the list.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        selectedAdapter = new FriendGalleryAdapter(this, selectedFriends);
        recyclerView.setAdapter(selectedAdapter);

        // Search mode wins over enterprise for the title; the lists give up focus so the runnable
        // posted 100 ms later can move focus to the search box.
        if (isSearch){
            recyclerView.setFocusable(false);
            listView.setFocusable(false);
            tvTitle.setText(getResources().getString(R.string.search_tontacts));
            etSearch.postDelayed(new FocusSearchRunnable(LaunchGroupChatActivity.this),100);
        }else if(isEnterprise){
            tvTitle.setText(getResources().getString(R.string.enterprise_address_book));
        } else {
            tvTitle.setText(getResources().getString(R.string.usign_friend));
        }
    }

    @Override
    protected void initData() {
        // Loaded before choosing the source, so either loading path can use it.
        currentUser = AccountSession.getInstance().loadUserInfo(this);
        if (isEnterprise)
        {
            fetchByCompany();
        }
        else
        {
            loadFriends();
        }
    }

    private void bindListeners()
    {
        tvRight.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new GroupSideBarListener(LaunchGroupChatActivity.this));
        tvLeft.setOnClickListener(this);
        etSearch.addTextChangedListener(new GroupSearchWatcher(LaunchGroupChatActivity.this));
    }

    /**
     * Re-derives every contact's isChecked from selectedMap, so check marks follow the selection
     * rather than stale flags on the contact objects.
     */
    final void updateCheckedState()
    {
        for(int i = 0; i < allFriends.size(); i++)
        {
            UsignFriend contact = allFriends.get(i);
            if(selectedMap.containsKey(contact.tencentIdentifier))
            {
                contact.isChecked = true;
            }
            else
            {
                contact.isChecked = false;
            }
        }
    }

    public void loadFriends()
    {
        // The friend map's keys are the identifiers; keys "a" and "b" give userIds "a,b". A null
        // map leaves allFriends uncleared and reuses the old userIds.
        contactMap = SessionManager.getInstance().getFriends();
        List<String> tmp = new ArrayList<String>();
        if (contactMap != null)
        {
            allFriends.clear();
            for (Map.Entry<String, FriendInfo> item : contactMap.entrySet())
            {
                tmp.add(item.getKey());
            }
            userIds = StringUtils.join(tmp, ",");
        }
        fetchFriends();
    }

    private void fetchFriends()
    {
        // In search mode the request runs without a loading dialog.
        if(!isSearch) showLoadingDialog();
        ContactApi.getUserInfoListByTencentIds(LaunchGroupChatActivity.this, userIds, new GroupFriendsCallback(LaunchGroupChatActivity.this));
    }

    public void fetchByCompany()
    {
        String companyName = getIntent().getStringExtra("companyName");
        // Returns without a request, and without a dialog, when the company name is missing or
        // empty or a call already exists.
        if (TextUtils.isEmpty(companyName) || call != null)
        {
            return;
        }
        showLoadingDialog();
        call = ContactApi.getCompanyStaff(LaunchGroupChatActivity.this, companyName, new GroupChatStaffCallback(LaunchGroupChatActivity.this));
    }

    void loadGroupMembers(final String input)
    {
        if(call == null)
        {
            // The local filter runs before the remote search so that searchResults is ready for
            // onClick's position lookups; remote results come back through
            // GroupChatContactsCallback.
            searchResults = filterFriends(input);
            call = ContactApi.searchCompanyContacts(LaunchGroupChatActivity.this, input, new GroupChatContactsCallback(LaunchGroupChatActivity.this));
        }
    }

    /**
     * Hides the list, its frame and the side bar together and shows only the no-message panel.
     */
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
        // The adapter gets whichever list is meant to be shown, and onClick later resolves
        // positions against allFriends or searchResults to match it.
        friendAdapter.setFriends(list);
    }

    private void createGroup(List<String> ids) {
        // With no network, only a snackbar appears, and no dialog or request is started.
        if (!NetworkUtils.isNetworkAvailable(LaunchGroupChatActivity.this))
        {
            ToastUtils.showSnackbar(tvTitle,getResources().getString(R.string.imsdk_no_net));
        }
        else{
            showLoadingDialog();
            String groupName = getResources().getString(R.string.im_group) ;
            // Creates a "Private" group named from the im_group string; the callback also gets
            // that name.
            TIMGroupManager.getInstance().createGroup("Private",ids,groupName,new GroupCreateCallback(LaunchGroupChatActivity.this,groupName));
        }
    }

    private void inviteMembers(List<String> ids){
        showLoadingDialog();
        TIMGroupManager.getInstance().inviteGroupMember(groupId,
                ids, new InviteMembersCallback(LaunchGroupChatActivity.this));
    }

    /**
     * Count used at the last resize; comparing against it lets the strip still shrink after it has
     * passed the width limit.
     */
    private int lastSpan = 0;
    // Sizes the strip of selected friends to the count, stopping growth once it is wider than half the screen
    private void resizeSelectedStrip(int count) {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        int size = getResources().getDimensionPixelSize(R.dimen.space_xxl);
        // Example with space_xxl at 100 px on a 1080 px screen: widths grow 100, 200 … 600; at
        // count 7 the width 600 exceeds 540 and 7 > 6, so it stays 600; dropping to 5 passes the
        // check and sets 500.
        if (layoutParams.width > screenWidth / 2&& count > lastSpan) return;
        layoutParams.width = size * count;
        lastSpan = count;
    }

    /**
     * Case-sensitive substring match against nickName first and then number, and searchMap is
     * rebuilt on every call; an empty constraint matches every contact whose nickName or number is
     * non-null.
     */
    List<UsignFriend> filterFriends(String constraint)
    {
        List<UsignFriend> filterList = new ArrayList();
        searchMap = new HashMap<String, UsignFriend>();
        for(UsignFriend contact : allFriends)
        {
            if(contact.nickName != null && contact.nickName.contains(constraint))
            {
                if(!filterList.contains(contact))
                {
                    filterList.add(contact);
                    searchMap.put(contact.tencentIdentifier, contact);
                }
            }
            else if(contact.number != null && contact.number.contains(constraint))
            {
                filterList.add(contact);
                searchMap.put(contact.tencentIdentifier, contact);
            }
        }

        return filterList;
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_left:
                onBackPressed();
                break;
            case R.id.tvRight:
                // Identifiers are gathered in the order they were picked.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < selectedFriends.size(); i++)
                {
                    UsignFriend userItem = selectedFriends.get(i);
                    list.add(userItem.tencentIdentifier);
                }
                if (list.size() == 0) {
                    ToastUtils.showSnackbarResource(tvRight, R.string.no_select_add_friend);
                }else
                {
                    if (action == 2){
                        if (list.size() >= 1)
                            inviteMembers(list);
                    } else
                    {
                        if (list.size() >= 1)
                            createGroup(list);
                    }
                }
                break;
            case R.id.et_search:
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocusFromTouch();
                break;
            case R.id.ll_usign_friend:
                Integer.valueOf(v.getTag(R.id.id).toString());
                AddGroupChatAdapter.AddGroupChatViewHolder rowHolder = (AddGroupChatAdapter.AddGroupChatViewHolder) v.getTag();
                // A tap on the row toggles its check box, then is handled like a tap on the box
                if (rowHolder.checkBox.isChecked()) {
                    rowHolder.checkBox.setChecked(false);
                } else {
                    rowHolder.checkBox.setChecked(true);
                }
            case R.id.ck_choose:
                int tag =Integer.valueOf(v.getTag(R.id.id).toString());
                AddGroupChatAdapter.AddGroupChatViewHolder viewHolder = (AddGroupChatAdapter.AddGroupChatViewHolder) v.getTag();
                // Focus leaves the search box and the keyboard is hidden before the selection is
                // updated.
                etSearch.setFocusable(false);
                etSearch.requestFocus();
                hideInputMethodManager(etSearch);
                UsignFriend contact;
                // The tag is a position in the list the adapter currently shows: allFriends while
                // the box is empty, searchResults otherwise.
                if (TextUtils.isEmpty(etSearch.getText().toString()))
                {
                    contact = allFriends.get(tag);
                } else
                {
                    contact = searchResults.get(tag);
                }
                contact.isChecked = viewHolder.checkBox.isChecked();
                // The identifier check keeps duplicates out, so checking a contact already picked
                // through search leaves both collections unchanged.
                if (contact.isChecked && !selectedMap.containsKey(contact.tencentIdentifier))
                {
                    selectedFriends.add(contact);
                    selectedMap.put(contact.tencentIdentifier, contact);
                } else if (!contact.isChecked && selectedMap.containsKey(contact.tencentIdentifier))
                {
                    // Matches by identifier rather than by object, since the stored entry may be a
                    // different instance from the one tapped.
                    for (int i = 0; i < selectedFriends.size(); i++)
                    {
                        if (TextUtils.equals(selectedFriends.get(i).tencentIdentifier, contact.tencentIdentifier))
                        {
                            selectedFriends.remove(i);
                            break;
                        }
                    }
                    selectedMap.remove(contact.tencentIdentifier);
                }
                // Scrolls the strip to its end so that the newest pick is visible.
                recyclerView.smoothScrollToPosition(selectedFriends.size());
                selectedAdapter.notifyDataSetChanged();
                resizeSelectedStrip(selectedFriends.size());
                // With 3 picked, the label is the confirm string followed by "(3)" in one_color;
                // at zero it goes back to the bare string in five_color.
                if (selectedFriends.size() >= 1) {
                    tvRight.setText(getResources().getString(R.string.confirm) + "(" +selectedFriends.size() + ")");
                    tvRight.setTextColor(getResources().getColor(R.color.one_color));
                } else {
                    tvRight.setText(getResources().getString(R.string.confirm));
                    tvRight.setTextColor(getResources().getColor(R.color.five_color));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleCallback(int action, Object param) {
        switch (action){
            // Code 2004 closes the screen, and any other code is ignored.
            case 2004:
                onBackPressed();
                break;
        }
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
