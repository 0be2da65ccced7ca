/*
 * Screen where the user writes a verification message and sends a friend request to the account
 * given in the "identifier" extra. initData fills the text box with a localized prefix followed by
 * the stored user's name. The send button builds a single TIMAddFriendRequest and passes it to
 * TIMFriendshipManager with an AddFriendCallback. pushFriendRequest sends a separate ContactApi
 * request for the same identifier, guarded so it goes out at most once.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UserInfo;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMFriendshipManager;

import java.util.ArrayList;
import java.util.List;

import app.account.UserInfoStore;
import app.base.BaseActivity;
import app.contact.api.ContactApi;
import retrofit2.Call;

public class AddFriendVerificationActivity extends BaseActivity implements View.OnClickListener{
	private TextView backText;
	private String myName = "";
	private EditText verificationEdit;
	private String identifier;
	TextView sendText;
	ImageView deleteIcon;
	/**
	 * Pending ContactApi request. Once pushFriendRequest sets it, further pushes are blocked.
	 */
	Call call;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend_verification);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		backText=(TextView)findViewById(R.id.tv_back);
		sendText=(TextView)findViewById(R.id.tv_send);
		verificationEdit=(EditText)findViewById(R.id.edt_verification);
		deleteIcon=(ImageView)findViewById(R.id.iv_delete);
		deleteIcon.setOnClickListener(this);
		backText.setOnClickListener(this);
		sendText.setOnClickListener(this);
		verificationEdit.addTextChangedListener(new VerificationTextWatcher(this));
	}

	@Override
	protected void initData() {
		// Null when the extra is absent; pushFriendRequest then sends nothing.
		identifier = this.getIntent().getStringExtra("identifier");
		
		UserInfo userInfo=UserInfoStore.loadUserInfo(this);
		if(userInfo!=null){
			myName=userInfo.getName();
			// The prefix and the name are joined with no separator added. Without stored user
			// info, the box starts empty and myName stays "".
			verificationEdit.setText(this.getResources().getString(R.string.im_my_is)+myName);
			// Moves the cursor to the end so that typing continues after the prefilled name.
			verificationEdit.setSelection(verificationEdit.getText().length());
		}
		
	}

	@Override
	protected void handleCallback(int what, Object msg) {
		
		
	}
	private void sendRequest() {
		showLoadingDialog();
		String verfication=verificationEdit.getText().toString();
		// An empty box, for example after tapping the delete icon, falls back to the default
		// request wording. Whitespace-only text is not empty and is sent as it is.
		if(TextUtils.isEmpty(verfication)){
			verfication=this.getResources().getString(R.string.im_reuqest_add_friend);
		}
		List<TIMAddFriendRequest> requests = new ArrayList<TIMAddFriendRequest>();
		TIMAddFriendRequest addFriendRequest = new TIMAddFriendRequest();
		addFriendRequest.setAddWording(verfication); // 申请加好友验证信息
		addFriendRequest.setIdentifier(identifier); // 用户帐号
		addFriendRequest.setRemark(this.getResources().getString(R.string.app_name)); // 好友备注
		addFriendRequest.setAddrSource("qq"); // 好友来源
		requests.add(addFriendRequest);
		TIMFriendshipManager.getInstance().addFriend(requests, new AddFriendCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			onBackPressed();
			break;
		case R.id.tv_send:
			sendRequest();
			break;
		case R.id.iv_delete:
			// After clearing, send uses the default wording from sendRequest.
			verificationEdit.setText("");
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * At most one push per activity: call is set once and never cleared here, so later calls do
	 * nothing.
	 */
	final void pushFriendRequest(){
		if(call==null&&!TextUtils.isEmpty(identifier)){
			call=ContactApi.sendTargetRequest(this, identifier, new AddFriendResultCallback(this));
		}
	}
}
