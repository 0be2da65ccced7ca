/*
 * Lists the user's friends and either opens a friend's details or, when the IM.ACTION extra is 3,
 * lets the user pick several of them and broadcast the picks. onCreate reads the intent extras and
 * the stored user info, builds the views, then calls loadFriendList. That method copies the
 * session's friend map into friendMap, joins the identifiers into one comma-separated string, and
 * asks ContactApi for the user details. handleCallback removes a deleted friend from both friends
 * and friendMap and reapplies the current search text. onClick keeps selectedContacts in step with
 * the isChecked flags of the friends list.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.http.model.UsignFriend;
import com.pelmetia.contract.widgets.SideBar;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

import app.account.AccountSession;
import app.base.BaseActivity;
import app.chat.UsignFriendAdapter;
import app.contact.api.ContactApi;
import app.util.ActivityNavigator;
import app.util.SessionManager;
import app.util.StringUtils;
import app.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsignFriendActivity extends BaseActivity implements View.OnClickListener {

  EditText searchEdit;
  LinearLayout noMessageLayout;
  TextView noMessageText;
  ListView listView;
  FrameLayout searchLayout;
  FrameLayout listLayout;
  BSwipeRefreshLayout swipeRefreshLayout;
  TextView backText;
  private TextView confirmText;
  SideBar sideBar;
  private TextView letterDialog;
  SortComparator sortComparator;
  UsignFriendAdapter adapter;
  /**
   * Keyed by the friend's identifier, so handleCallback can find the list entry to remove.
   */
  Map<String, com.pelmetia.contract.http.model.UsignFriend>friendMap;
  List<com.pelmetia.contract.http.model.UsignFriend> friends;

  private List<ContactsInfo> contactsList;

  /**
   * Read from the IM.ACTION extra, with -1 when it is missing; the value 3 turns on multi-select
   * mode.
   */
  private int action;
  /**
   * Rebuilt from the friends list on every selection change, and broadcast when the confirm text
   * is tapped.
   */
  private List<ContactsInfo> selectedContacts = new ArrayList<ContactsInfo>();
  /**
   * Comma-separated identifiers sent to ContactApi; it stays empty until loadFriendList finds at
   * least one friend.
   */
  private String identifiers = "";
  private UserInfo selfInfo = null;

  @Override protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_usign_friend);
    action = getIntent().getIntExtra("IM.ACTION", -1);
    selfInfo = AccountSession.getInstance().loadUserInfo(this);
    // getSerializableExtra returns null when the extra is absent, so getContacts can return null.
    contactsList = (List<ContactsInfo>) getIntent().getSerializableExtra("IM.ACTION.param");
    initView();
    bindListeners();
    initData();
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override public void initView() {
    swipeRefreshLayout = (BSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    searchEdit = (EditText) findViewById(R.id.et_search);
    searchLayout = (FrameLayout) findViewById(R.id.fl_search);
    listLayout = (FrameLayout) findViewById(R.id.fl_list);
    backText = (TextView) findViewById(R.id.tv_left);
    confirmText = (TextView) findViewById(R.id.tv_right);
    confirmText.setOnClickListener(this);
    // action 3 picks several friends and confirms them with this button
    confirmText.setVisibility(action == 3 ? View.VISIBLE : View.GONE);

    letterDialog = (TextView) findViewById(R.id.dialog);
    sideBar = (SideBar) findViewById(R.id.side_bar);
    sideBar.setTextView(letterDialog);
    noMessageText = (TextView) findViewById(R.id.tv_no_message);
    noMessageLayout = (LinearLayout) findViewById(R.id.ll_no_message);
    listView = (ListView) findViewById(R.id.lv_usign_friend);

    friendMap = new HashMap<String, com.pelmetia.contract.http.model.UsignFriend>();
    friends = new ArrayList<com.pelmetia.contract.http.model.UsignFriend>();

    sortComparator = new SortComparator();
    // friends is empty at this point, so the sort leaves it unchanged; the comparator is kept in
    // sortComparator.
    Collections.sort(friends, sortComparator);
    // The adapter holds the same friends list object, and onClick reads the isChecked flags from
    // that list.
    adapter = new UsignFriendAdapter(this, friends, action, this);
    listView.setAdapter(adapter);
  }

  @Override protected void initData() {
    loadFriendList();
  }

  private void bindListeners() {
    sideBar.setOnTouchingLetterChangedListener(new SectionSelectListener(this));
    backText.setOnClickListener(this);
    searchEdit.addTextChangedListener(new SearchTextWatcher4(this));
    swipeRefreshLayout.setOnRefreshListener(new GroupRefreshListener(this));
  }

  /**
   * Fills friendMap only; the friends list that the adapter shows is not changed here.
   */
  public void loadFriendList()
  {
    Map<String, FriendInfo> friendsInfo = SessionManager.getInstance().getFriends();
List<String>list=new ArrayList<String>();
    if (friendsInfo != null) {
      for (Map.Entry<String, FriendInfo> stringFriendInfoEntry : friendsInfo.entrySet()) {

        // In multi-select mode the signed-in user's own entry is skipped, so the user cannot pick
        // themselves.
        if(action == 3){
          if (TextUtils.equals(stringFriendInfoEntry.getKey(),selfInfo.tencentIdentifier)){
            continue;
          }
        }
        FriendInfo info = stringFriendInfoEntry.getValue();
        com.pelmetia.contract.http.model.UsignFriend usignFriend = new com.pelmetia.contract.http.model.UsignFriend();
        usignFriend.tencentIdentifier = stringFriendInfoEntry.getKey();
        usignFriend.nickName = info.getNickName();
        usignFriend.faceUrl = info.getFaceUrl();
        usignFriend.sortLetters = StringUtils.getSortLetters(info.getNickName());
        friendMap.put(stringFriendInfoEntry.getKey(), usignFriend);
        // The value's getIdentifier is collected, not the map key, so the request uses the
        // identifiers stored in FriendInfo.
        list.add(info.getIdentifier());
      }
      // Two kept friends "a" and "b" give identifiers "a,b".
      identifiers = StringUtils.join(list, ",");
    }

    // When there is no session map, or every entry was skipped, the empty view is shown and no
    // request is made.
    if(list.size()==0)
    {
      showNoMessageView();
    }
    else {
      showSearchView();
      requestContacts();
    }
  }
  private void requestContacts() {
    showLoadingDialog();
    ContactApi.getUserInfoListByTencentIds(this, identifiers, new UsignFriendInfoCallback(this));
  }

  /**
   * Matches by case-sensitive substring, trying the nickname first and the number only when the
   * nickname is null or does not match: "138" finds a friend whose number is "13800". The contains
   * test stops the same entry from being added twice.
   */
  List<com.pelmetia.contract.http.model.UsignFriend> filterFriends(String condition) {
    List<com.pelmetia.contract.http.model.UsignFriend> friendCollection = new ArrayList<>();
    for (com.pelmetia.contract.http.model.UsignFriend friend : friends) {

      if (friend.nickName != null && friend.nickName.contains(condition)) {
        if (!friendCollection.contains(friend)) {
          friendCollection.add(friend);
        }
      } else if (friend.number != null && friend.number.contains(condition)) {
        if (!friendCollection.contains(friend)) {
          friendCollection.add(friend);
        }
      }
    }

    return friendCollection;
  }

  final void showListView() {
    noMessageLayout.setVisibility(View.GONE);
    sideBar.setVisibility(View.VISIBLE);
    listLayout.setVisibility(View.VISIBLE);
  }

  final void hideListView() {
    noMessageLayout.setVisibility(View.VISIBLE);
    sideBar.setVisibility(View.GONE);
    listLayout.setVisibility(View.GONE);
  }

  /**
   * Unlike showListView, this also shows the search bar; showNoMessageView hides the search bar
   * again.
   */
  final void showSearchView(){
    noMessageLayout.setVisibility(View.GONE);
    searchLayout.setVisibility(View.VISIBLE);
    listLayout.setVisibility(View.VISIBLE);
    sideBar.setVisibility(View.VISIBLE);
  }

  final void showNoMessageView(){
    noMessageLayout.setVisibility(View.VISIBLE);
    searchLayout.setVisibility(View.GONE);
    listLayout.setVisibility(View.GONE);
    sideBar.setVisibility(View.GONE);
  }
  @Override protected void handleCallback(int eventCode, Object value) {
    // Events 1001 and 2004 both close the screen through onBackPressed.
    if (eventCode == 1001) {
      onBackPressed();
    } else if (eventCode == 1006) {
      String identifier = (String) value;

      // The map lookup must come before the map removal, since it supplies the list entry to
      // remove; an unknown identifier removes nothing.
      friends.remove(friendMap.get(identifier));
      friendMap.remove(identifier);
      String condiont = searchEdit.getText().toString();
      // With search text present, the adapter gets the filtered list; filterFriends builds an
      // ArrayList, so the cast holds.
      if (condiont.length() > 0) {
        ArrayList<com.pelmetia.contract.http.model.UsignFriend> friendArrayList =
            (ArrayList<com.pelmetia.contract.http.model.UsignFriend>) filterFriends(condiont);
        adapter.setFriends(friendArrayList);
      } else {
        adapter.setFriends(friends);
      }
    } else if (eventCode == 2004) {
      onBackPressed();
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_left:
        onBackPressed();
        break;
      case R.id.tv_right:
        // The broadcast carries action 1001 and the selected contacts under msg.param; with
        // nothing selected, a snackbar asks for a recipient.
        if(selectedContacts.size()>0) {
          Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
          intent.putExtra("msg.action", 1001);
          intent.putExtra("msg.param", (Serializable) selectedContacts);
          sendBroadcast(intent);
        }else {
          ToastUtils.showSnackbar(backText,getResources().getString(R.string.please_select_recipient));
        }
        break;
      case R.id.ck_choose:
        // the box is flipped here and flipped again by the shared code below
        UsignFriendAdapter.UsignFriendHolder checkHolder =
            (UsignFriendAdapter.UsignFriendHolder) v.getTag(R.id.view_holder);
        if (checkHolder.chooseCheckBox.isChecked()) {
          checkHolder.chooseCheckBox.setChecked(false);
        } else {
          checkHolder.chooseCheckBox.setChecked(true);
        }
        // fall through
      case R.id.ll_usign_friend:
        com.pelmetia.contract.http.model.UsignFriend model = (com.pelmetia.contract.http.model.UsignFriend) v.getTag(
            R.id.transmit_model);
        UsignFriendAdapter.UsignFriendHolder holder =
            (UsignFriendAdapter.UsignFriendHolder) v.getTag(R.id.view_holder);
        if (model != null && holder != null) {
          // In multi-select mode, the two flips leave the box as it was when onClick began, and
          // model.isChecked is set to match it: a box checked on entry ends checked with isChecked
          // true.
          if(action == 3){
            if (holder.chooseCheckBox.isChecked()){
                model.isChecked = false;
              holder.chooseCheckBox.setChecked(false);
            }else {
              model.isChecked = true;
              holder.chooseCheckBox.setChecked(true);
            }
            // The selection is rebuilt from the whole friends list, not from the filtered list on
            // screen, so picks hidden by a search are kept.
            selectedContacts.clear();
            for (int i = 0; i < friends.size(); i++) {
              com.pelmetia.contract.http.model.UsignFriend contacts = friends.get(i);
              if(contacts.isChecked){
                ContactsInfo contactsInfo = new ContactsInfo();
                contactsInfo.head = contacts.faceUrl;
                contactsInfo.name = contacts.nickName;
                contactsInfo.indentifier = contacts.tencentIdentifier;
                contactsInfo.phone = contacts.number;
                contactsInfo.status = contacts.status;
                selectedContacts.add(contactsInfo);
              }
            }
            // The confirm text shows the count, for example "(2)" for two picks, and changes
            // colour; with no picks it goes back to the plain label.
            if (selectedContacts.size()>=1) {
              confirmText.setText(getResources().getString(R.string.confirm) + "(" + selectedContacts.size() + ")");
              confirmText.setTextColor(getResources().getColor(R.color.one_color));
            }else {
              confirmText.setText(getResources().getString(R.string.confirm));
              confirmText.setTextColor(getResources().getColor(R.color.five_color));
            }
          }
          else {
            // Outside multi-select mode, a tap opens the friend's details with
            // FLAG_ACTIVITY_CLEAR_TOP.
            Intent intent = new Intent(this, PersonnalContactInfoActivity.class);
            intent.putExtra("identifier",model.tencentIdentifier);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityNavigator.startActivity(this, intent);
          }
        }

        break;
    }
  }

  public List<ContactsInfo> getContacts() {
    return contactsList;
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }


  /**
   * Raw Comparator: each argument must be a UsignFriend with non-null sortLetters, or the cast or
   * the equals call throws.
   */
  class SortComparator implements Comparator {

    @Override public int compare(Object lhs, Object rhs) {
      return compareFriends((com.pelmetia.contract.http.model.UsignFriend) lhs, (com.pelmetia.contract.http.model.UsignFriend) rhs);
    }

    public int compareFriends(com.pelmetia.contract.http.model.UsignFriend lhs, com.pelmetia.contract.http.model.UsignFriend rhs) {

      int result = 0;
      // Equal letters tie; otherwise "@" sorts before everything and "#" after everything, and
      // other letters compare as strings. For example "@" vs "A" gives -1, "#" vs "Z" gives 1, and
      // "#" vs "@" reaches the third branch and gives 1.
      if (lhs.sortLetters.equals(rhs.sortLetters)) {
        result = 0;
      } else if (lhs.sortLetters.equals("@") || rhs.sortLetters.equals("#")) {
        result = -1;
      } else if (lhs.sortLetters.equals("#") || rhs.sortLetters.equals("@")) {
        result = 1;
      } else {
        result = lhs.sortLetters.compareTo(rhs.sortLetters);
      }
      return result;
    }
  }
}
