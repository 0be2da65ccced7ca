/*
 * Shows one contact's profile (phone, email, name, certification status, avatar and enterprises)
 * and offers adding or deleting a friend, opening a C2C chat and sending a contract. onCreate
 * reads the identifier, employeeId and isPerson extras, and initView sets button visibility from
 * the friend map and the logged-in user's IM identifier. initData loads the contact by employee ID
 * or by IM identifier, with responses going to ContactInfoReloadCallback or
 * ContactInfoLoadCallback. Picking a contract opens ContractMenuPopup, and handleCallback turns a
 * returned ContractMessage into a custom IM message that sendContractMessage sends.
 */
package com.pelmetia.contract.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.IMEnterpriseInfo;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.PersonnalContactsInfo;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.widgets.ExpandedListView;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMDelFriendType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.UserInfoStore;
import app.contact.api.ContactApi;
import app.base.BaseActivity;
import app.chat.ContractAdapter;
import app.chat.EnterpriseAdapter;
import contract.sign.ContractInfo;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.popup.ContractMenuPopup;
import retrofit2.Call;
import app.util.ActivityNavigator;
import app.util.BitmapUtils;
import app.util.ChatManager;
import app.util.ChatStateStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.SessionManager;
import app.util.StringUtils;
import app.util.ToastUtils;

public class PersonnalContactInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView avatarView;
    TextView phoneText;
    TextView emailText;
    private Button deleteFriendButton;
    private Button addContractButton;
    private Button addChatButton;
    private TextView nameText;
    private TextView portraitNameText;
    private TextView certificationStatusText;
    private TextView enterpriseInfoText;
    private ExpandedListView enterpriseListView;
    EnterpriseAdapter enterpriseAdapter;
    String userIdentifier;
    private long employeeId;
    private boolean isPerson;
    PersonnalContactsInfo contactInfo;
    private ContractMenuPopup contractSelectDialog;
    Call pendingCall;

    private boolean selectingContract = false;
    List<IMEnterpriseInfo> enterprises = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_contact_info);

        userIdentifier = getIntent().getStringExtra("identifier");
        // A missing extra leaves -1, which makes initData fall back to the lookup by IM
        // identifier.
        employeeId = getIntent().getLongExtra("employeeId", -1);
        isPerson = getIntent().getBooleanExtra("isPerson", false);

        // Starts with no stored recipient selection; the same key is also removed in
        // handleCallback and in onDestroy.
        ChatStateStore.getInstance(getApplicationContext()).remove("send.contract.recipients");

        initView();
        initData();
        bindClickListeners();
    }

    @Override
    protected void initView() {
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        deleteFriendButton = (Button) findViewById(R.id.btn_delete_friend);
        addChatButton = (Button) findViewById(R.id.btn_add_chat);
        addContractButton = (Button) findViewById(R.id.btn_add_contract);
        enterpriseListView = (ExpandedListView) findViewById(R.id.mylist);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        emailText = (TextView) findViewById(R.id.tv_email);
        portraitNameText = (TextView) findViewById(R.id.tv_portrait_name);
        BitmapUtils.setBackgroundCompat(portraitNameText, new ShapeDrawable(new OvalShape()));
        certificationStatusText = (TextView) findViewById(R.id.tv_certification_status);
        enterpriseInfoText = (TextView) findViewById(R.id.tv_enterpriseInfo);
        enterpriseAdapter = new EnterpriseAdapter(this, enterprises);
        enterpriseListView.setDividerHeight(0);
        enterpriseListView.setAdapter(enterpriseAdapter);
        nameText = (TextView) findViewById(R.id.tv_name);

        if (isPerson) {
            addChatButton.setVisibility(View.GONE);
        } else {
            addChatButton.setVisibility(View.VISIBLE);
        }

        // One button serves as both delete and add, depending on whether the identifier is in the
        // friend map; onClick checks the same map to decide what a tap does.
        if (SessionManager.getInstance().getFriends().get(userIdentifier) != null) {
            deleteFriendButton.setText(getResources().getString(R.string.delete_friend));
            deleteFriendButton.setBackgroundResource(R.drawable.shape_solid9_corners6);
        } else {
            deleteFriendButton.setText(getResources().getString(R.string.add_new_friend));
            deleteFriendButton.setBackgroundResource(R.drawable.selector_solid6_5_croners6);
        }

        UserInfo userInfo = UserInfoStore.loadUserInfo(this);
        String currTencentId = userInfo == null ? "" : userInfo.tencentIdentifier;
        // On the user's own profile all three action buttons are hidden, overriding the isPerson
        // and friend settings above.
        if (TextUtils.equals(userIdentifier, currTencentId)) {
            deleteFriendButton.setVisibility(View.GONE);
            addChatButton.setVisibility(View.GONE);
            addContractButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        if (employeeId != -1) {
            loadContactByEmployeeId();
        } else {
            loadContactByTencentId();
        }
    }

    private void loadContactByTencentId() {
        // With an empty identifier no request is made and no loading dialog is shown.
        if (!TextUtils.isEmpty(userIdentifier)) {
            showLoadingDialog();
            ContactApi.getContactByTencentId(this, userIdentifier, new ContactInfoLoadCallback(this));
        }
    }

    private void loadContactByEmployeeId() {
        if (employeeId != -1) {
            showLoadingDialog();
            ContactApi.getContactByEmployeeId(this, String.valueOf(employeeId), new ContactInfoReloadCallback(this));
        }
    }

    final void updateViews() {
        if (contactInfo != null) {
            phoneText.setText(contactInfo.actorAccount);
            emailText.setText(contactInfo.email);
            nameText.setText(contactInfo.getName());
            // Only status 1 counts as certified; every other value shows the unauthorized hint.
            if (contactInfo.certificationStatus == 1) {
                certificationStatusText.setText(getString(R.string.authorized_hint));
                certificationStatusText.setBackgroundResource(R.color.eight_color);
            } else {
                certificationStatusText.setText(getString(R.string.unauthorized_hint));
                certificationStatusText.setBackgroundResource(R.color.four_color);
            }
            // The initials badge is used only for a certified contact without a head path.
            // Otherwise the image loader shows getHeadPath with the shared placeholder for
            // loading, empty and failed images.
            if (contactInfo.certificationStatus == 1 && TextUtils.isEmpty(contactInfo.actorHeadPath)) {
                avatarView.setVisibility(View.GONE);
                portraitNameText.setVisibility(View.VISIBLE);
                portraitNameText.setText(StringUtils.getPortraitName(contactInfo.getName()));
                ContractAdapter.setAvatarColor(portraitNameText, contactInfo.actorAccount);
            } else {
                portraitNameText.setVisibility(View.GONE);
                avatarView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(contactInfo.getHeadPath(), avatarView, imageOptions);
            }

            // The enterprise heading and list are hidden together whenever enterprises is empty.
            if (enterprises.size() == 0) {
                enterpriseInfoText.setVisibility(View.GONE);
                enterpriseListView.setVisibility(View.GONE);
            } else {
                enterpriseInfoText.setVisibility(View.VISIBLE);
                enterpriseListView.setVisibility(View.VISIBLE);
            }
            // Passes the raw actorHeadPath to ChatManager so chat member avatars use the same
            // image.
            ChatManager.getInstance().updateMemberHeadImg(userIdentifier, contactInfo.actorHeadPath);
        }
    }

    private void bindClickListeners() {
        deleteFriendButton.setOnClickListener(this);
        addChatButton.setOnClickListener(this);
        addContractButton.setOnClickListener(this);
    }

    final void deleteFriend() {
        List<TIMAddFriendRequest> timAddFriendRequests = new ArrayList<>();
        TIMAddFriendRequest timAddFriendRequest = new TIMAddFriendRequest();
        timAddFriendRequest.setIdentifier(userIdentifier);
        timAddFriendRequests.add(timAddFriendRequest);
        // Deletes the friendship on both sides using a one-element request list; FriendAddCallback
        // receives the result.
        TIMFriendshipManager.getInstance().delFriend(TIMDelFriendType.TIM_FRIEND_DEL_BOTH, timAddFriendRequests, new FriendAddCallback(this));
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_add_contract:
                if (contactInfo != null) {
                    // The flag is set before the popup opens, so handleCallback's contract codes
                    // clean up the recipient entry and hide the popup; a back key press in onKeyUp
                    // clears it.
                    selectingContract = true;
                    if (contractSelectDialog ==null) {
                        contractSelectDialog = new ContractMenuPopup(this);
                        contractSelectDialog.setCallback(new RecipientPickListener(this));
                    }
                    contractSelectDialog.showAt(getWindow().getDecorView());
                }

                break;
            case R.id.btn_add_chat:
                intent = new Intent(this, ChatActivity.class);
                intent.putExtra("chatType", ChatActivity.CHAT_TYPE_C2C);
                intent.putExtra("userName", userIdentifier);
                // CLEAR_TOP brings an existing chat screen forward instead of stacking another
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityNavigator.startActivity(this, intent);
                break;
            case R.id.btn_delete_friend:
                if (SessionManager.getInstance().getFriends().get(userIdentifier) != null) {
                    // The confirm label sits on the negative button and cancel on the positive;
                    // ContactDialogConfirmListener is bound to the confirm label.
                    AlertDialog dlg = new AlertDialog.Builder(this).setTitle(getString(R.string.prompt))
                            .setMessage(getResources().getString(R.string.im_confirm_delete_friend))
                            .setNegativeButton(getResources().getString(R.string.confirm), new ContactDialogConfirmListener(this))
                            .setPositiveButton(getResources().getString(R.string.cancel), new ContactDialogNoOpListener(this))
                            .create();
                    dlg.show();
                } else {
                    // A non-friend tap opens the verification screen with the same identifier
                    // instead of sending a request directly.
                    intent = new Intent(this, AddFriendVerificationActivity.class);
                    intent.putExtra("identifier", userIdentifier);
                    ActivityNavigator.startActivity(this, intent);
                }
                break;
        }
    }


    final ArrayList<ContactsInfo> buildContactsList() {
        ArrayList<ContactsInfo> contactsInfos = new ArrayList<>();
        if (contactInfo != null) {
            ContactsInfo info = new ContactsInfo();
            // The name falls back to the account when empty, so a contact with account
            // "13800000000" and no name is listed as "13800000000".
            info.name = TextUtils.isEmpty(contactInfo.name) ? contactInfo.actorAccount : contactInfo.name;
            info.phone = contactInfo.actorAccount;
            info.status = ImUserInfo.getStatus(contactInfo.certificationStatus);
            info.head = contactInfo.actorHeadPath;
            contactsInfos.add(info);
        }
        return contactsInfos;
    }

    private boolean setContractDialogVisible(boolean status) {
        // Acts only while the popup exists and is showing; the return value tells onKeyUp whether
        // the popup handled the back key.
        if (contractSelectDialog != null && contractSelectDialog.isShowing()) {
            contractSelectDialog.setVisible(status);
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            selectingContract = false;
            // After the popup is shown again, returning false skips the superclass's back
            // handling.
            if (setContractDialogVisible(true)) {
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void handleCallback(int msgCode, Object obj) {
        // Codes 1006 and 2004 always close the screen. 1100, 1103, 1104 and 1105 only clear the
        // recipient entry and hide the popup while a contract is being picked.
        switch (msgCode) {
            case 1006:
                onBackPressed();
                break;
            case 1100:
            case 1103:
            case 1104:
            case 1105:
                if (selectingContract) {
                    // 删除选择联系人 的合同数据
                    ChatStateStore.getInstance(getApplicationContext()).remove("send.contract.recipients");
                    setContractDialogVisible(false);
                }
                break;
            case 1106:
                // Outside contract picking, 1106 closes the screen; while picking, it ends the
                // pick and sends obj when it is a ContractMessage.
                if (!selectingContract) {
                    onBackPressed();
                } else {
                    selectingContract = false;
                    // 删除选择联系人 的合同数据
                    ChatStateStore.getInstance(getApplicationContext()).remove("send.contract.recipients");
                    setContractDialogVisible(false);
                    if (obj != null && obj instanceof ContractInfo.ContractMessage) {
                        ContractInfo.ContractMessage contractMessage = (ContractInfo.ContractMessage) obj;
                        long id = contractMessage.getUserId();
                        String name = contractMessage.getNote();
                        TIMMessage message = new TIMMessage();
                        TIMCustomElem elem  = new TIMCustomElem();

                        Map<String, String> contractData = new HashMap<>();
                        Map<String, String> nameIdData = new HashMap<>();
                        nameIdData.put("id", String.valueOf(id));
                        nameIdData.put("name", name);
                        // The inner map is turned into a string first, so CONTRACT holds a JSON
                        // string rather than an object. For example, id 42 and note "Lease" give
                        // CONTRACT = the text of {"id":"42","name":"Lease"}.
                        contractData.put("CONTRACT", JsonUtils.toJson(nameIdData));
                        elem.setData(JsonUtils.toJson(contractData).getBytes());
                        // The message is sent only if adding the element returns 0.
                        if(message.addElement(elem) == 0) {
                            sendContractMessage(message);
                        }
                    }
                }
                break;
            case 2004:
                onBackPressed();
                break;
        }
    }

    private void sendContractMessage(TIMMessage message) {
        // Without a network, a snackbar anchored on phoneText is shown and the message is dropped.
        if (!NetworkUtils.isNetworkAvailable(PersonnalContactInfoActivity.this)) {
            ToastUtils.showSnackbar(phoneText, getResources().getString(R.string.imsdk_no_net));
            return;
        }

        // Sends into the C2C conversation with this contact; the result goes to OpenChatCallback2.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userIdentifier);
        conversation.sendMessage(message, new OpenChatCallback2(PersonnalContactInfoActivity.this));
    }


    final void notifyFriendDeleted() {
        // pendingCall allows only one push request at a time, and the push needs a loaded contact
        // with a non-empty account.
        if (pendingCall == null && contactInfo != null && !TextUtils.isEmpty(contactInfo.actorAccount)) {
            pendingCall = ContactApi.pushDeleteFriend(this, userIdentifier, new PendingRequestCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatStateStore.getInstance(getApplicationContext()).remove("send.contract.recipients");
    }

    /**
     * Uses one placeholder for loading, empty and failed images, waits 100 ms before loading,
     * caches in memory and on disk, and rounds corners with radius 360.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.photo_one)
            .showImageForEmptyUri(R.mipmap.photo_one)
            .showImageOnFail(R.mipmap.photo_one)
            .delayBeforeLoading(100).cacheInMemory(true).cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();
}
