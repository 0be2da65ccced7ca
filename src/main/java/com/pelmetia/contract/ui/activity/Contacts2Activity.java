/*
 * Contact picker that lists enterprise managers and sends each choice to a launch screen picked by
 * the "IM.ACTION" extra. ButterKnife binds the list and header before initView attaches
 * EnterpriseListAdapter and a pull-to-refresh listener. loadEnterprises then asks EnterpriseApi
 * for managers through Contacts2EnterpriseCallback. In onClick, actions 0 and 2 lead to
 * LaunchGroupChatActivity and actions 1 and 4 to LaunchSecretChatActivity. Action 2 also carries
 * groupId. Any other code does nothing. handleCallback closes the screen on 1005, 2004 or 2006.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.EnterpriseInfo;
import com.pelmetia.contract.widgets.HeaderView;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.chat.EnterpriseListAdapter;
import app.contact.api.EnterpriseApi;
import app.util.ActivityNavigator;

// 通讯录
public class Contacts2Activity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.list_contacts)
	RecyclerView listContacts;
	@Bind(R.id.header)
	HeaderView header;

	/**
	 * The same list object given to EnterpriseListAdapter in initView.
	 */
	List<EnterpriseInfo> enterprises = new ArrayList<>();

	EnterpriseListAdapter adapter;
	BSwipeRefreshLayout refreshLayout;

	/**
	 * -1 when the extra is absent. Any value other than 0, 1, 2 or 4 makes search, friend and
	 * enterprise taps do nothing.
	 */
	private int imAction;
	/**
	 * Forwarded only for action 2. It is null when the extra is absent.
	 */
	private String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_two);
		// Has to run before initView, which uses listContacts and header right away.
		ButterKnife.bind(this);
		imAction = this.getIntent().getIntExtra("IM.ACTION", -1);
		groupId = this.getIntent().getStringExtra("groupId");
		initView();
		initData();
	}

	@Override
	protected void initView() {
		adapter = new EnterpriseListAdapter(this, enterprises, this);
		listContacts.setLayoutManager(new LinearLayoutManager(this));
		listContacts.setAdapter(adapter);
		// refreshLayout has no @Bind annotation, so it is looked up by hand.
		refreshLayout = (BSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		header.getTvLeft().setOnClickListener(this);
		refreshLayout.setOnRefreshListener(new Contacts2RefreshListener(this));
	}

	@Override
	protected void initData() {
		loadEnterprises();
	}

	private void loadEnterprises() {
		showLoadingDialog();
		EnterpriseApi.getEnterpriseManagers(this,
				new Contacts2EnterpriseCallback(this));
	}

	@Override
	public void onClick(View v) {
		// Starts as null, so an unmatched action leaves it null and the checks below skip
		// navigation.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.fl_search:
			switch (imAction) {
			case 0:
				intent = new Intent(this, LaunchGroupChatActivity.class);
				break;
			case 1:
				intent = new Intent(this, LaunchSecretChatActivity.class);
				break;
			case 2:
				intent = new Intent(this, LaunchGroupChatActivity.class);
				intent.putExtra("groupId", groupId);
				intent.putExtra("IM.ACTION", imAction);
				break;
			case 4:
				intent = new Intent(this, LaunchSecretChatActivity.class);
				intent.putExtra("IM.ACTION", imAction);
				break;
			default:
				break;
			}
			if (intent == null) {
				break;
			}
			// Only the search path adds isSearch=true. The friend path opens the same screens
			// without it.
			intent.putExtra("isSearch", true);
			ActivityNavigator.startActivity(this, intent);
			break;
		case R.id.ll_usign_friend:
			switch (imAction) {
			case 0:
				intent = new Intent(this, LaunchGroupChatActivity.class);
				break;
			case 1:
				intent = new Intent(this, LaunchSecretChatActivity.class);
				break;
			case 2:
				intent = new Intent(this, LaunchGroupChatActivity.class);
				intent.putExtra("groupId", groupId);
				intent.putExtra("IM.ACTION", imAction);
				break;
			case 4:
				intent = new Intent(this, LaunchSecretChatActivity.class);
				intent.putExtra("IM.ACTION", imAction);
				break;
			default:
				break;
			}
			if (intent == null) {
				break;
			}
			ActivityNavigator.startActivity(this, intent);
			break;
		case R.id.ll_enterprise:
			// Enterprise rows here carry the company name as a plain tag, not under
			// transmit_model.
			String companyName = (String) v.getTag();
			switch (imAction) {
			case 0:
				intent = new Intent(this, LaunchGroupChatActivity.class);
				intent.putExtra("companyName", companyName);
				intent.putExtra("isEnterpariseContacts", true);
				ActivityNavigator.startActivity(this, intent);
				break;
			case 1:
				intent = new Intent(this, LaunchSecretChatActivity.class);
				intent.putExtra("companyName", companyName);
				intent.putExtra("isEnterpariseContacts", true);
				ActivityNavigator.startActivity(this, intent);
				break;
			case 2:
				intent = new Intent(this, LaunchGroupChatActivity.class);
				intent.putExtra("IM.ACTION", imAction);
				intent.putExtra("groupId", groupId);
				intent.putExtra("companyName", companyName);
				intent.putExtra("isEnterpariseContacts", true);
				// Only action 2 opens its screen for a result, with request code 1.
				// onActivityResult here just calls the superclass.
				ActivityNavigator.openActivity(this, intent, 1);
				break;
			case 4:
				intent = new Intent(this, LaunchSecretChatActivity.class);
				intent.putExtra("companyName", companyName);
				intent.putExtra("isEnterpariseContacts", true);
				intent.putExtra("IM.ACTION", imAction);
				ActivityNavigator.startActivity(this, intent);
				break;
			default:
				break;
			}
			break;
		// Back works only if the header's left view has the id tvLeft.
		case R.id.tvLeft:
			this.onBackPressed();
			break;
			
		}
	}

	@Override
	protected void handleCallback(int what, Object msg) {
		switch (what) {
		case 1005:
			onBackPressed();
			break;
		case 2004:
			onBackPressed();
			break;
		case 2006:
			onBackPressed();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
