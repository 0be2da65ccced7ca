/*
 * Screen for finding new friends by phone number or nickname. An editor-action listener and a
 * TextWatcher are attached to the search box. searchUsers sends one ContactApi search and hands
 * the results to UserSearchCallback. The users list is the same object given to NewFriendAdapter.
 * While open, the screen registers a FriendSystemMessageListener with TIMManager and removes it in
 * onDestroy. handleCallback closes the screen on code 2004.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UserInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessageListener;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.chat.NewFriendAdapter;
import app.contact.api.ContactApi;
import retrofit2.Call;

public class AddNewFriendActivity extends BaseActivity implements View.OnClickListener{
	
	LinearLayout noMessageLayout;
	EditText searchEdit;
	private TextView tvLeft;
	ListView friendList;
	/**
	 * The same list object passed to NewFriendAdapter in initView.
	 */
	List<UserInfo> users;
	NewFriendAdapter adapter;
	Call call;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_friend);
		initView();
		// Has to follow initView, because it uses tvLeft and searchEdit found there.
		bindListeners();
		initData();
	}

	@Override
	public void initView() {
		noMessageLayout=(LinearLayout)findViewById(R.id.no_message);
		searchEdit=(EditText)findViewById(R.id.et_search);
		tvLeft=(TextView)findViewById(R.id.tv_left);
		friendList=(ListView)findViewById(R.id.lv_friend);
		users=new ArrayList<UserInfo>();
		adapter=new NewFriendAdapter(this,users);
		friendList.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void handleCallback(int what, Object msg) {
		if(what==2004){
			onBackPressed();
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(messageListener!=null){
			TIMManager.getInstance().removeMessageListener(messageListener);
		}
	}
	private void bindListeners(){
		tvLeft.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(new PhoneSearchEditorListener(this));
		searchEdit.addTextChangedListener(new AddFriendSearchWatcher(this));
		TIMManager.getInstance().addMessageListener(messageListener);
	}
	/**
	 * A field initializer runs before onCreate, so messageListener is already set when
	 * bindListeners registers it.
	 */
	private TIMMessageListener messageListener=new FriendSystemMessageListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			this.onBackPressed();
			break;
	

		default:
			break;
		}
		
	}
	public void searchUsers(){
		// Trimmed, so " 138 " searches for "138".
		String search=searchEdit.getText().toString().trim();
		// A search is sent only while call is null. This class never clears call, so any later
		// searches are skipped.
		if(call==null){
			call=ContactApi.searchUsersByPhoneOrNick(this, search, new UserSearchCallback(this));
		}
		
	}
	
}
