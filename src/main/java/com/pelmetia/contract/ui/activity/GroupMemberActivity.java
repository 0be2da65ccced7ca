/*
 * Shows the members of one chat group as a searchable list, where the group owner can remove a
 * member by long press. The intent extras supply the group id, the member count and the owner id.
 * On every onStart the cached group from SessionManager is turned into a comma-joined id string
 * with the owner first, and ContactApi is asked for those users' details, which
 * GroupMemberCallback receives. The adapter is built over the shared members list with this
 * activity as its click and long-click listener. Removal goes through TIMGroupManager with
 * RemoveMemberCallback2.
 */
package com.pelmetia.contract.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.account.UserInfoStore;
import app.base.BaseActivity;
import app.chat.GroupMemberAdapter3;
import app.contact.api.ContactApi;
import app.util.ActivityNavigator;
import app.util.SessionManager;
import app.util.StringUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.http.model.GroupMember;
import com.pelmetia.contract.http.model.UserInfo;
import com.tencent.TIMGroupManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupMemberActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    TextView backView;
    TextView allMemberView;
    EditText searchEdit;
    LinearLayout emptyLayout;
    GroupMemberAdapter3 memberAdapter;
    String groupId;
    /**
     * Handed to the adapter in initView and read by filterMembers; it starts empty until member
     * data arrives.
     */
    List<GroupMember> members = new ArrayList<>();
    /**
     * Taken from the cached GroupInfo on each initData and keyed by member id, so the key order
     * decides the order of the ids sent.
     */
    Map<String, GroupMember> memberMap;
    private ImageView addMemberView;
    private String ownerId;
    private ListView memberListView;
    /**
     * Comma-joined member ids sent to ContactApi. It stays at its previous value when the cached
     * map is null.
     */
    private String memberIds = "";
    /**
     * Count string from the extras, used only to fill the header text.
     */
    private String memberNum;
    /**
     * initData runs on every onStart, so this flag limits the loading dialog to the first request.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_menber);

        // Without extras, groupId, memberNum and ownerId all stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            groupId = extras.getString("groupID");
            memberNum = extras.getString("memberNum");
            ownerId = extras.getString("mOwerID");
        }
        initView();
        setListeners();
    }

    @Override
    protected void handleCallback(int what, Object data) {
        // The value 2004 closes the screen the same way as the back button; every other value is
        // ignored.
        switch (what) {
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
    protected void initView() {
        backView = (TextView) findViewById(R.id.tv_left);
        allMemberView = (TextView) findViewById(R.id.iv_all_member);
        addMemberView = (ImageView) findViewById(R.id.iv_add_member);
        searchEdit = (EditText) findViewById(R.id.edt_search);
        memberListView = (ListView) findViewById(R.id.lv_group_member);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_no_message);
        memberAdapter = new GroupMemberAdapter3(this, members, this, this);
        memberListView.setDividerHeight(0);
        memberListView.setAdapter(memberAdapter);
        allMemberView.setText(String.format(getResources().getString(R.string.im_grout_member_count), memberNum));
    }

    private void setListeners() {
        backView.setOnClickListener(this);
        addMemberView.setOnClickListener(this);
        // Search typing is delivered to a watcher that holds this activity.
        searchEdit.addTextChangedListener(new GroupMemberSearchWatcher(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart rather than onCreate refreshes the list each time the screen
        // returns, for example after the add-member screen.
        initData();
    }

    @Override
    protected void initData() {

        List<String> list = new ArrayList<String>();
        // If the group is not in the session cache, nothing is loaded and the list keeps its
        // current content.
        GroupInfo group = SessionManager.getInstance().getGroups().get(groupId);

        if (group != null) {
            memberMap = group.getMapGroupMember();
            String owerID = "";
            if (memberMap != null) {
                // the owner's id is put first in the list
                for (Map.Entry<String, GroupMember> entry : memberMap.entrySet()) {
                    // Example: with ownerId "b" and keys a, b, c, the loop collects a and c, then
                    // b is inserted at index 0, giving "b,a,c".
                    if (TextUtils.equals(ownerId, entry.getKey()))
                        owerID = entry.getKey();
                    else
                        list.add(entry.getKey());
                }
                // If the owner is not among the members, no id is inserted at the front.
                if (!TextUtils.isEmpty(owerID))
                    list.add(0, owerID);
                memberIds = StringUtils.join(list, ",");
            }

            // A request is only made when at least one id was collected.
            if (list.size() > 0)
                loadMembers();
        }
    }

    private void loadMembers() {
        if (firstLoad) {
            firstLoad = false;
            showLoadingDialog();
        }
        // The reply arrives asynchronously through GroupMemberCallback.
        ContactApi.getUserInfoListByTencentIds(this, memberIds, new GroupMemberCallback(this));
    }

    /**
     * Returns a new list of members whose nickname, or else phone, contains the keyword as a
     * case-sensitive substring. For example, "138" matches phone "13800001111" even when the
     * nickname is "Li". An empty keyword matches every member with a non-null nickname or phone.
     * The contains check keeps out members that are equal to one already added.
     */
    List<GroupMember> filterMembers(String keyword) {
        List<GroupMember> list = new ArrayList<GroupMember>();
        for (GroupMember member : members) {
            if (member.nicName != null && member.nicName.contains(keyword)) {
                if (!list.contains(member)) {
                    list.add(member);
                }
            } else if (member.phone != null && member.phone.contains(keyword)) {
                if (!list.contains(member)) {
                    list.add(member);
                }
            }
        }
        return list;
    }

    /**
     * Sends a one-element list holding the member's name as its id. A null member sends an empty
     * list, and the callback still receives the null member.
     */
    void removeMember(GroupMember member) {
        List<String> list = new ArrayList<String>();
        if (member != null)
            list.add(member.name);
        TIMGroupManager.getInstance().deleteGroupMember(groupId, list, new RemoveMemberCallback2(this, member));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                onBackPressed();
                break;
            case R.id.iv_add_member:
                Intent contacts2 = new Intent(this, Contacts2Activity.class);
                contacts2.putExtra("groupId", groupId);
                contacts2.putExtra("IM.ACTION", 2);
                ActivityNavigator.startActivity(this, contacts2);
                break;
            case R.id.ll_del:
                // The clicked row carries its member as a tag under transmit_model; a row without
                // that tag does nothing.
                GroupMember member2 = (GroupMember) v.getTag(R.id.transmit_model);
                if (member2 != null) {
                    Intent personal2 = new Intent(this, PersonnalContactInfoActivity.class);
                    personal2.putExtra("identifier", member2.name);
                    personal2.putExtra("isPerson", false);
                    ActivityNavigator.startActivity(this, personal2);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        //删除成员
        switch (v.getId()) {
            case R.id.ll_del:
                GroupMember member = (GroupMember) v.getTag(R.id.transmit_model);
                if (member != null) {
                    UserInfo user = UserInfoStore.loadUserInfo(this);
                    String myID = user == null ? "" : user.tencentIdentifier;
                    // The dialog appears only when the current user is the owner and the target is
                    // someone else, so the owner cannot remove themselves here.
                    if (TextUtils.equals(myID, ownerId) && !TextUtils.equals(member.name, myID)) {
                        // The confirm label is placed in the negative-button slot and the cancel
                        // label in the positive slot, so RemoveMemberClickListener is bound to
                        // confirm.
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.prompt)
                                .setMessage(String.format(getResources().getString(R.string.im_confirm_delete), member.nicName))
                                .setNegativeButton(getResources().getString(R.string.confirm), new RemoveMemberClickListener(this, member))
                                .setPositiveButton(getResources().getString(R.string.cancel), new CancelDialogListener2(this))
                                .create().show();
                    }
                }
                break;
        }
        return true;
    }
}
