/*
 * Group settings screen with a member grid, the group name, a message switch, chat-history
 * clearing and a leave or dissolve button. The user's own id comes from the stored user at
 * creation and the group id from the intent. Each onStart asks TIMGroupManager for group details
 * and the user's own membership info, passing this activity to GroupDetailCallback and
 * GroupSelfInfoCallback. Clicks open the member list, rename, profile, add and delete screens, or
 * confirmation dialogs whose listeners also hold this activity. The static openActivities list is
 * shared by all instances and emptied by exitAllActivities.
 */
package com.pelmetia.contract.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.account.UserInfoStore;
import app.base.BaseActivity;
import app.chat.GroupMemberAdapter2;
import app.util.ActivityNavigator;
import app.util.NetworkUtils;
import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.GroupMember;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.widgets.CustomGridView;
import com.tencent.TIMGroupManager;

import java.util.ArrayList;
import java.util.List;

public class GroupSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These item kinds match the flag values 0, 1 and 2 that the R.id.iv_head branch of onClick
     * tests.
     */
    public final static int ITEM_ADD_MEMBER = 0;
    public final static int ITEM_DELETE_MEMBER = 1;
    public final static int ITEM_MEMBER = 2;

    List<GroupMember> members = new ArrayList<GroupMember>();
    GroupMemberAdapter2 gridAdapter;
    TextView allMemberView;
    TextView groupNameView;
    Switch msgSwitch;
    Button signOutButton;
    /**
     * Replaced in onCreate by the intent extra, which can be null if the extra is absent.
     */
    String groupId = "";
    String selfId;
    /**
     * Null until setOwnerId is called, so the owner-only paths stay closed before then.
     */
    String ownerId;
    /**
     * Passed on to the member list and delete screens; it is empty until assigned.
     */
    String memberNum = "";
    /**
     * Static, so it is shared by every instance and outlives any one activity; exitAllActivities
     * finishes each entry and then empties it.
     */
    public static List<Activity> openActivities = new ArrayList<Activity>();
    /**
     * Compared with "Public" to decide who may rename the group and whether the button dissolves
     * or quits it.
     */
    String groupType;
    private CustomGridView memberGridView;
    private TextView clearRecordView;
    private LinearLayout groupNameLayout;
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);
        UserInfo user = UserInfoStore.loadUserInfo(this);
        // Without a stored user, selfId is empty rather than null.
        selfId = user == null ? "" : user.tencentIdentifier;
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupID");

        initView();
        setListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each onStart, so the details are refreshed after returning from a sub-screen.
        initData();
    }

    @Override
    protected void initView() {
        memberGridView = (CustomGridView) findViewById(R.id.gridView);
        allMemberView = (TextView) findViewById(R.id.tv_all_member);
        groupNameView = (TextView) findViewById(R.id.tv_group_name);
        groupNameLayout = (LinearLayout) findViewById(R.id.rl_group_name);
        msgSwitch = (Switch) findViewById(R.id.switch1);
        clearRecordView = (TextView) findViewById(R.id.tv_clear_chat_record);
        signOutButton = (Button) findViewById(R.id.btn_sign_out_group);

        gridAdapter = new GroupMemberAdapter2(this, members, this);
        memberGridView.setAdapter(gridAdapter);

    }

    private void setListeners() {
        allMemberView.setOnClickListener(this);
        groupNameView.setOnClickListener(this);
        groupNameLayout.setOnClickListener(this);
        signOutButton.setOnClickListener(this);
        clearRecordView.setOnClickListener(this);
        msgSwitch.setOnCheckedChangeListener(new ReceiveMessageCheckListener(this));
    }

    @Override
    protected void initData() {
        loadGroupInfo();
        // Runs even when loadGroupInfo returned early for lack of network, because the two calls
        // are independent.
        loadSelfInfo();
    }

    private void loadGroupInfo() {
        // When offline, only a snackbar is shown and firstLoad stays true, so the loading dialog
        // appears on the next attempt that does reach the network.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showSnackbar(allMemberView, getResources().getString(R.string.imsdk_no_net));
            return;
        } else {
            if (firstLoad) {
                firstLoad = false;
                showLoadingDialog();
            }
        }
        // The detail query takes a list of ids; here it holds just this group's id.
        List<String> groupIds = new ArrayList<>();
        groupIds.add(groupId);
        TIMGroupManager.getInstance().getGroupDetailInfo(groupIds, new GroupDetailCallback(this));
    }

    private void loadSelfInfo() {
        TIMGroupManager.getInstance().getSelfInfo(groupId, new GroupSelfInfoCallback(this));
    }

    final void dissolveGroup() {
        // DissolveGroupCallback receives the result of deleting the group.
        TIMGroupManager.getInstance().deleteGroup(groupId, new DissolveGroupCallback(this));
    }

    final void quitGroup() {
        // When offline, a snackbar is shown and no quit request is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showSnackbar(groupNameView, getResources().getString(R.string.imsdk_no_net));
            return;
        }
        TIMGroupManager.getInstance().quitGroup(groupId, new QuitGroupCallback(this));
    }

    /**
     * Finishes every tracked activity and clears the list so finished activities are not held. It
     * then leaves this screen through onBackPressed, which also clears members.
     */
    final void exitAllActivities() {
        for (int i = 0; i < openActivities.size(); i++) {
            openActivities.get(i).finish();
        }
        openActivities.clear();
        onBackPressed();
    }

    @Override
    protected void handleCallback(int what, Object data) {
        switch (what) {
            // Both 1106 and 2004 close the screen; every other value is ignored.
            case 1106: {
                onBackPressed();
                break;
            }
            case 2004: {
                onBackPressed();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Empties the shared member list before the activity is closed.
        if (members != null)
            members.clear();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is built for each click and is only filled by the branches that open a
        // screen.
        Bundle extras = new Bundle();

        switch (v.getId()) {
            case R.id.tv_all_member:
                // 查看群成员
                extras.putString("groupID", groupId);
                extras.putString("memberNum", memberNum);
                // This can still be null if the group details have not arrived yet.
                extras.putString("mOwerID", getOwnerId());
                openActivity(GroupMemberActivity.class, extras);
                break;
            case R.id.rl_group_name:
            case R.id.tv_group_name:
                // only the owner may rename a public group
                if (!TextUtils.equals(groupType, "Public") || TextUtils.equals(selfId, ownerId)) {
                    extras.putString("groupID", groupId);
                    // The name currently shown is passed on, and the rename screen prefills it.
                    extras.putString("groupName", groupNameView.getText().toString());
                    openActivity(GroupNameActivity.class, extras);
                }
                break;
            case R.id.tv_clear_chat_record:
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.prompt))
                        .setMessage(getResources().getString(R.string.im_confirm_delete_chat_record))
                        .setNegativeButton(getResources().getString(R.string.confirm), new ClearMessagesClickListener(this))
                        .setPositiveButton(getResources().getString(R.string.cancel), new KeepGroupDialogListener(this))
                        .create().show();
                break;
            case R.id.btn_sign_out_group:
                // Only the owner of a "Public" group gets the dissolve prompt; everyone else,
                // including an owner before ownerId is known, gets the quit prompt.
                if (ownerId != null && TextUtils.equals(selfId, ownerId) && TextUtils.equals(groupType, "Public")) {
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.prompt))
                            .setMessage(getResources().getString(R.string.im_confirm_dissolution_group))
                            .setNegativeButton(getResources().getString(R.string.confirm), new DialogConfirmListener(this))
                            .setPositiveButton(getResources().getString(R.string.cancel), new DialogIgnoreListener(this))
                            .create().show();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.prompt))
                            .setMessage(getResources().getString(R.string.im_confirm_quit_group))
                            .setNegativeButton(getResources().getString(R.string.confirm), new DialogExitListener(this))
                            .setPositiveButton(getResources().getString(R.string.cancel), new DialogNoopListener(this))
                            .create().show();
                }
                break;
            case R.id.tv_portrait_name:
                GroupMember member = (GroupMember) v.getTag(R.id.transmit_model);
                if (member != null) {
                    Intent personal = new Intent(this, PersonnalContactInfoActivity.class);
                    personal.putExtra("identifier", member.name);
                    ActivityNavigator.startActivity(this, personal);
                }
                break;
            case R.id.iv_head:
                // The tag under R.id.id holds the grid item's kind, and each value leads to a
                // different screen.
                Integer flag = (Integer) v.getTag(R.id.id);
                if (flag == 0) {
                    //添加成员
                    Intent contacts2 = new Intent(this, Contacts2Activity.class);
                    contacts2.putExtra("groupId", groupId);
                    // The value 2 for "IM.ACTION" is read by the contact picker.
                    contacts2.putExtra("IM.ACTION", 2);
                    ActivityNavigator.startActivity(this, contacts2);
                } else if (flag == 1) {
                    //删除成员
                    Intent delIntent = new Intent(this, DeleteGroupMemberActivity.class);
                    delIntent.putExtra("groupID", groupId);
                    delIntent.putExtra("memberNum", memberNum);
                    ActivityNavigator.startActivity(this, delIntent);
                } else if (flag == 2) {
                    GroupMember member2 = (GroupMember) v.getTag(R.id.transmit_model);
                    if (member2 != null) {
                        Intent personal2 = new Intent(this, PersonnalContactInfoActivity.class);
                        personal2.putExtra("identifier", member2.name);
                        ActivityNavigator.startActivity(this, personal2);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * This is the only place in this class that sets ownerId.
     */
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
