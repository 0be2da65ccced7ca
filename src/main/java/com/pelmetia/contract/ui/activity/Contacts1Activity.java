/*
 * Contacts home screen that shows enterprise managers and recent contacts in one RecyclerView.
 * loadContacts shows a loading dialog and asks EnterpriseApi for managers through
 * EnterpriseListCallback. refreshContacts reads the saved recent-contact accounts and either
 * updates the adapter at once or fetches their profiles with ContactApi. The "IM.ACTION" extra
 * read in onCreate is passed unchanged to most child screens. onClick routes taps by view id and
 * reads row models from the R.id.transmit_model tag.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.EnterpriseInfo;
import com.pelmetia.contract.http.model.RecentContact;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.chat.ContactsAdapter;
import app.contact.api.EnterpriseApi;
import app.contact.api.ContactApi;
import app.popup.PopupFactory;
import app.popup.UxinAddPopup;
import app.util.ActivityNavigator;
import app.util.JsonUtils;
import app.util.SessionManager;
import app.util.StringUtils;

public class Contacts1Activity extends BaseActivity implements View.OnClickListener {

	private RecyclerView recyclerView;
	private TextView tvLeft;
	/**
	 * Passed to the adapter together with recentContacts when no saved recent list exists.
	 */
	List<EnterpriseInfo> enterprises=new ArrayList<>();
	ContactsAdapter contactsAdapter;
	/**
	 * Shadowed inside refreshContacts by a local list of account strings of the same name.
	 */
	ArrayList<RecentContact> recentContacts=new ArrayList<>();
	UxinAddPopup addChatPopup;
	BSwipeRefreshLayout refreshLayout;
	/**
	 * -1 when the extra is absent. It is forwarded as is and never interpreted here.
	 */
	private int imAction;
	private ImageView addChatIcon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		// Read before initView and initData, so it is set before any tap can forward it.
		imAction = this.getIntent().getIntExtra("IM.ACTION", -1);
		initView();
		loadListeners();
		initData();
	}

	@Override
	public void initView() {
		recyclerView = (RecyclerView) findViewById(R.id.list_contacts);
		tvLeft = (TextView) findViewById(R.id.tv_left);
		addChatIcon=(ImageView)findViewById(R.id.iv_add_chat);
		refreshLayout=(BSwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
		contactsAdapter=new ContactsAdapter(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(contactsAdapter);
	}
	private void loadListeners(){
		tvLeft.setOnClickListener(this);
		addChatIcon.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(new ContactsRefreshListener(this));
	}
	@Override
	public void initData() {
		loadContacts();
	}
	private void loadContacts() {
		showLoadingDialog();
		EnterpriseApi.getEnterpriseManagers(this, new EnterpriseListCallback(this));
	}
	public void refreshContacts(){
		String str=SessionManager.getInstance().loadRecentContacts(this);
		// With no saved recent accounts no second request follows, so the adapter is updated and
		// the dialog is closed right here.
		if(TextUtils.isEmpty(str)){
			contactsAdapter.updateData(enterprises, recentContacts);
			dismissLoadingDialog();
		}else{
			// This local list holds stored account strings, not RecentContact objects. It is
			// parsed with the raw ArrayList type.
			ArrayList<String> recentContacts=JsonUtils.fromJson(str, ArrayList.class);
			// For example, accounts ["a","b"] become "a,b" for one batch profile lookup.
			String ids=StringUtils.join(recentContacts, ",");
			ContactApi.getUserListByAccounts(this, ids, new UserInfoListCallback(this));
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

	@Override
	public void onClick(View v) {
		Intent intent;
		RecentContact contact;
		EnterpriseInfo enterprise;
		switch (v.getId()) {
		case R.id.tv_left:
			this.onBackPressed();
			break;
		case R.id.fl_search:
			intent=new Intent(this, SearchContactsActivity.class);
			intent.putExtra("IM.ACTION", imAction);
			ActivityNavigator.startActivity(this, intent);
			break;
		case R.id.iv_add_chat:
			// The popup is created on the first tap and reused after that.
			if(addChatPopup==null){
				addChatPopup=PopupFactory.createUxinAddPopup(this,new ContactsMenuClickListener(this));
			}
			// Drops down below the icon, shifted up 15 pixels.
			addChatPopup.showAsDropDown(v,0,-15);
			break;
		case R.id.ll_usign_friend:
			intent=new Intent(this, UsignFriendActivity.class);
			intent.putExtra("IM.ACTION", imAction);
			ActivityNavigator.startActivity(this, intent);
			break;
		case R.id.ll_enterprise:
			// Rows carry their model under the transmit_model key. A missing tag skips navigation.
			enterprise=(EnterpriseInfo)(v.getTag(R.id.transmit_model));
			if(enterprise!=null){
				intent=new Intent(this, EnterpriseMailActivity.class);
				// The "companyName" extra takes actorAccount, and "companyId" takes actorId.
				intent.putExtra("companyName", enterprise.actorAccount);
				intent.putExtra("companyId", enterprise.actorId);
				intent.putExtra("IM.ACTION", imAction);
				ActivityNavigator.startActivity(this, intent);
			}
			break;
		case R.id.ll_mobile_contacts:
			intent=new Intent(this, MobileContactsActivity.class);
			intent.putExtra("IM.ACTION", imAction);
			ActivityNavigator.startActivity(this, intent);
			break;
		case R.id.ll_usign_group:
			intent=new Intent(this, UsignGroupActivity.class);
			// Unlike the other child screens, the group screen gets no IM.ACTION.
			ActivityNavigator.startActivity(this, intent);
			
			break;
		case R.id.ll_recently:
			contact=(RecentContact)(v.getTag(R.id.transmit_model));
			if(contact!=null){
				intent=new Intent(this, PersonnalContactInfoActivity.class);
				intent.putExtra("identifier", contact.indentifier);
				ActivityNavigator.startActivity(this, intent);
			}
			break;
		}
	}

	@Override
	protected void handleCallback(int what, Object msg) {
		switch (what) {
		// Codes 1001 and 2004 both close the screen.
		case 1001:
			onBackPressed();
			break;
		case 2004:
			onBackPressed();
			break;

		default:
			break;
		}
		
		
	}
}
