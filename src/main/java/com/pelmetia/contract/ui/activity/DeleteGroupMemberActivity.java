/*
 * Shows a group's members so the user can select some and remove them from the group. onCreate
 * reads the group id and member count from the intent, builds the views and list adapter, and then
 * loads member ids from the group cached in SessionManager. Those ids are joined into one
 * comma-separated string and sent to ContactApi, which reports back through
 * GroupMemberInfoCallback. Selection is kept in selectedMap, keyed by member name, and in
 * selectedList in click order, and onClick updates both together. The delete action sends the
 * selected names as member ids to TIMGroupManager.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.chat.GroupMemberAdapter;
import app.contact.api.ContactApi;
import app.util.NetworkUtils;
import app.util.SessionManager;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.http.model.GroupMember;
import com.tencent.TIMGroupManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteGroupMemberActivity extends BaseActivity implements View.OnClickListener {
    TextView tvBack, tvMemberCount;

    /* 搜索框 */
    EditText edtSearch;
    ListView lvMember;
    /* 群id */
    String groupId;
    /* 群成员页面 适配器 */
    GroupMemberAdapter adapter;
    /**
     * Rows from onClick are looked up in this list instead of allMembers whenever the search box
     * has text.
     */
    List<GroupMember> searchResult;
    /**
     * Keys are the member ids that get joined into memberIds.
     */
    Map<String, GroupMember> groupMemberMap;
    private TextView tvDelete;

    private String memberNum;//群成员数

    /**
     * selectedMap and selectedList hold the same members: the map answers membership by name, and
     * the list keeps click order and supplies the delete ids and the count.
     */
    private Map<String,GroupMember> selectedMap = new HashMap<String,GroupMember>();
    List<GroupMember> selectedList = new ArrayList<GroupMember>();
    /**
     * The list handed to the adapter; rows indexed into it when no search text is entered.
     */
    List<GroupMember> allMembers = new ArrayList<GroupMember>();

    /**
     * Comma-joined member ids, for example "u1,u2". It stays empty when the group is not cached or
     * has no members.
     */
    private String memberIds = "";
    LinearLayout noMessageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_group_menber);
        groupId = getIntent().getStringExtra("groupID");
        memberNum = getIntent().getStringExtra("memberNum");
        initView();
        bindListeners();
        initData();
    }

    @Override
    protected void initView() {
        noMessageLayout = (LinearLayout) findViewById(R.id.ll_no_message);
        tvBack = (TextView) findViewById(R.id.tv_left);
        tvMemberCount = (TextView) findViewById(R.id.iv_all_member);
        edtSearch = (EditText) findViewById(R.id.edt_search);
        lvMember = (ListView) findViewById(R.id.lv_group_member);
        tvDelete = (TextView) findViewById(R.id.tv_delete_member);

        // The activity is passed as the click listener, so row and check-box clicks arrive in
        // onClick.
        adapter = new GroupMemberAdapter(this, allMembers,groupId,this);
        lvMember.setDividerHeight(0);
        lvMember.setAdapter(adapter);
        tvDelete.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        // memberNum comes straight from the intent as a string and is inserted into the count text
        // unchanged.
        tvMemberCount.setText(String.format(getResources().getString(R.string.im_grout_member_count), memberNum));
    }

    /**
     * 注册 视图监听
     */
    private void bindListeners() {
        edtSearch.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * 刷新选中状态
     */
    final void refreshCheckedState() {
        GroupMember groupMember;
        for (int i = 0; i < allMembers.size(); i++) {
            groupMember = allMembers.get(i);
            if (selectedMap.containsKey(groupMember.name)) {
                groupMember.isChecked = true;
            } else {
                groupMember.isChecked = false;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {
        List<String> memberList = new ArrayList<>();
        SessionManager mgr = SessionManager.getInstance();
        GroupInfo groupInfo = mgr.getGroups().get(groupId);
        // An uncached group leaves everything empty and sends no request.
        if (groupInfo != null) {
            groupMemberMap = groupInfo.getMapGroupMember();
            //将群成员id转换成字符串，这里需要用英文的逗号隔开
            if (groupMemberMap != null) {
                for (Map.Entry<String, GroupMember> entry : groupMemberMap.entrySet()) {
                    memberList.add(entry.getKey());
                }
                memberIds = StringUtils.join(memberList, ",");
            }
            //请求信息
            if (memberList.size() > 0) {
                requestGroupMembers();
            }
        }
    }

    /*
        请求群员信息
     */
    private void requestGroupMembers() {
        showLoadingDialog();
        // Shows a loading dialog before the request, and passes the joined ids to the
        // callback-based ContactApi call.
        ContactApi.getUserInfoListByTencentIds(this, memberIds, new GroupMemberInfoCallback(this));
    }

    /**
     * 搜索群成员
     */
    List<GroupMember> filterMembers(String keyword) {
        // Matching uses String.contains, so it is case-sensitive. A member whose nickname does not
        // match can still match by phone, and an empty keyword matches every member that has a
        // nickname or phone.
        List<GroupMember> searchResult = new ArrayList<GroupMember>();
        for (GroupMember member : allMembers) {
            if (member.nicName != null && member.nicName.contains(keyword)) {
                // The contains check keeps the same member from being added twice.
                if (!searchResult.contains(member)) {
                    searchResult.add(member);
                }
            } else if (member.phone!=null && member.phone.contains(keyword)) {
                if (!searchResult.contains(member)) {
                    searchResult.add(member);
                }
            }
        }
        return searchResult;
    }


    private void deleteSelectedMembers(){
        /**判断网络连接状态*/
        if (!NetworkUtils.isNetworkAvailable(this)){
            ToastUtils.showSnackbar(tvDelete, getResources().getString(R.string.imsdk_no_net));
        }else {
            List<String> deleteIdList = new ArrayList<String>();
            if (selectedList != null){
                for (int i = 0; i < selectedList.size(); i++) {
                    // Each selected member's name is used as its id in the removal request.
                    deleteIdList.add(selectedList.get(i).name);
                }
            }
            //调用imsdk接口
            TIMGroupManager.getInstance().deleteGroupMember(groupId, deleteIdList,new RemoveMemberCallback(this));

        }
    }

    @Override
    protected void handleCallback(int message, Object param) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                onBackPressed();
                break;
            case R.id.ck_choose:
            case R.id.ll_del:
                // The row position is stored under the R.id.id tag, and the view holder under the
                // plain tag.
                int index = Integer.valueOf(v.getTag(R.id.id).toString());
                GroupMemberAdapter.MemberHolder holder = (GroupMemberAdapter.MemberHolder) v.getTag();
                // a click on the row toggles its check box; the check box toggles itself
                if (v.getId() == R.id.ll_del) {
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                    } else {
                        holder.checkBox.setChecked(true);
                    }
                }
                GroupMember member;
                // The same position means a different member depending on whether a search is
                // active.
                if (!TextUtils.isEmpty(edtSearch.getText().toString())) {
                    member = searchResult.get(index);
                } else {
                    member = allMembers.get(index);
                }
                member.isChecked = holder.checkBox.isChecked();
                // A member is added only if it is not already selected and removed only if it is,
                // so repeated clicks cannot duplicate or lose an entry.
                if (member.isChecked && !selectedMap.containsKey(member.name)) {
                    selectedList.add(member);
                    selectedMap.put(member.name,member);
                } else if (!member.isChecked && selectedMap.containsKey(member.name)) {
                    // Finds the member's position in selectedList by name so the list entry goes
                    // away together with the map entry.
                    for (int i = 0; i < selectedMap.size(); i++) {
                        if (TextUtils.equals(selectedList.get(i).name,member.name)) {
                            selectedList.remove(i);
                            break;
                        }
                    }
                    selectedMap.remove(member.name);
                }
                adapter.notifyDataSetChanged();
                // With three selected, the label becomes the delete string followed by "(3)" in
                // the active color; with none, it falls back to the plain label and the inactive
                // color.
                if (selectedList.size() > 0) {
                    tvDelete.setText(getResources().getString(R.string.delete)+"("+selectedList.size()+")");
                    tvDelete.setTextColor(getResources().getColor(R.color.one_color));
                } else {
                    tvDelete.setText(getResources().getString(R.string.delete));
                    tvDelete.setTextColor(getResources().getColor(R.color.five_color));
                }
                break;
            case R.id.tv_delete_member:
                // The delete action does nothing while no member is selected.
                if (selectedList.size() > 0){
                    deleteSelectedMembers();
                }
                break;
        }
    }
}
