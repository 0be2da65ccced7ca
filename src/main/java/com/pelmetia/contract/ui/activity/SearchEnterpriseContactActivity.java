/*
 * Lets the user search a company's staff by keyword and then acts on the tapped row according to
 * the "IM.ACTION" action type passed in. initData reads companyId, actionType and option from the
 * intent. initView then uses actionType to decide whether the confirm button shows and to build
 * the StaffListAdapter over the shared staffList and departmentList. search allows one request at
 * a time through searchCall and passes results to EnterpriseContactCallback. In onClick, action
 * type 5 asks the user to confirm a role change, and the dialog listener reaches changeRole.
 * Action type 3 toggles a multi-selection that confirm broadcasts, and any other type opens the
 * tapped person's profile.
 */
package com.pelmetia.contract.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.CompanyStaff;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.Department;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.account.AccountSession;
import app.chat.StaffListAdapter;
import app.contact.api.ContactApi;
import app.contact.api.EnterpriseApi;
import app.base.BaseActivity;
import app.util.ActivityNavigator;
import app.util.ToastUtils;
import retrofit2.Call;

/**
 * 搜索联系人
 */

public class SearchEnterpriseContactActivity extends BaseActivity implements View.OnClickListener {
    TextView leftButton;//返回
    private TextView titleView;//标题
    private TextView rightButton;//确认
    EditText searchEdit;//搜索框
    LinearLayout emptyLayout;//空消息
    FrameLayout contactsFrame;
    private RecyclerView recyclerView;//搜索结果
    /**
     * Comes from the "option" extra, with -1 when absent; under action type 5 it selects which
     * confirmation prompt onClick shows and which request changeRole sends.
     */
    private int option;//类型，权限
    /**
     * Comes from the "IM.ACTION.param" extra and is null when that extra is missing; this class
     * only forwards it to DepartmentMemberActivity and returns it from getPresetContacts.
     */
    private List<ContactsInfo> presetContacts;
    /**
     * Defaults to -1 when the intent has no "companyId", and search refuses to run in that case.
     */
    private long companyId;//公司id
    /**
     * Type 3 means multi-select with a confirm button and type 5 means a role change; any other
     * value, including the -1 default, makes a staff tap open the profile page.
     */
    int actionType;//动作类型
    /**
     * Null makes onClick offer a plain set-manager prompt; when set, the prompt becomes a transfer
     * from this person or from "you".
     */
    CompanyStaff managerStaff;//总经理
    /**
     * Shared by reference with the adapter, so the adapter sees changes made to this list; onClick
     * rebuilds the selection by scanning the isChecked flag of each entry.
     */
    List<CompanyStaff> staffList = new ArrayList<>(); //人员列表
    List<Department> departmentList = new ArrayList<>(); //部门列表
    /**
     * Rebuilt from staffList on every toggle in action type 3 and broadcast as "msg.param" when
     * confirm is pressed.
     */
    List<ContactsInfo> selectedList = new ArrayList<>();// 选中列表
    UserInfo currentUser = null;
    StaffListAdapter adapter;
    /**
     * Non-null while a search is outstanding; search ignores new requests until this is cleared.
     */
    Call searchCall;//搜索
    Handler handler = new Handler(new EnterpriseContactHandlerCallback(this));
    Runnable runnable = new EnterpriseContactUpdateRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);
        // initData has to run first because initView reads actionType for the confirm button's
        // visibility and for the adapter.
        initData();//初始化数据
        initView();//初始化视图
        setupListeners();
    }

    @Override
    public void initView() {
        emptyLayout = (LinearLayout) findViewById(R.id.no_message);
        searchEdit = (EditText) findViewById(R.id.et_search);
        leftButton = (TextView) findViewById(R.id.tv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.enterprise_address_book));
        rightButton = (TextView) findViewById(R.id.tv_right);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(actionType == 3 ? View.VISIBLE : View.GONE);
        contactsFrame = (FrameLayout) findViewById(R.id.fl_contacts);
        recyclerView = (RecyclerView) findViewById(R.id.lv_contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity as its click listener, so row taps reach onClick carrying
        // the model and checkbox in view tags.
        adapter = new StaffListAdapter(this, staffList, departmentList, actionType, this);
        recyclerView.setAdapter(adapter);
        searchEdit.setOnEditorActionListener(new SearchEnterpriseEditorActionListener(this));
    }

    @Override
    protected void initData() {
        presetContacts = (List<ContactsInfo>) getIntent().getSerializableExtra("IM.ACTION.param");
        currentUser = AccountSession.getInstance().loadUserInfo(this);
        companyId = getIntent().getLongExtra("companyId", -1L);
        actionType = getIntent().getIntExtra("IM.ACTION", -1);
        option = getIntent().getIntExtra("option", -1);
    }

    /**
     * Does nothing while a search is in flight or when companyId is -1; a blank keyword only shows
     * a snackbar. isNeedShowDialog both opens the loading dialog and is handed to the callback.
     */
    void search(boolean isNeedShowDialog, String str) {
        if (searchCall == null && companyId != -1) {
            if (TextUtils.isEmpty(str)) {
                ToastUtils.showSnackbarResource(searchEdit, R.string.please_input_search);
                return;
            }
            if (isNeedShowDialog) {
                showLoadingDialog();
            }
            // The company id goes out as a string, and the returned call is kept so overlapping
            // searches are blocked.
            searchCall = ContactApi.searchEnterpriseContacts(this, String.valueOf(companyId),str, new EnterpriseContactCallback(this, isNeedShowDialog));

        }
    }

    private void setupListeners() {
        leftButton.setOnClickListener(this);
        // Runs after initView because leftButton and searchEdit are only found there and would
        // still be null before it.
        searchEdit.addTextChangedListener(new EnterpriseContactTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left://返回
                finish();
                break;
            case R.id.tv_right://确认选择
                // An empty selection shows a snackbar instead of sending anything.
                if (selectedList.size() > 0) {
                    // Uses the same action string and code 1001 as broadcastResult, but the
                    // payload is the selected ContactsInfo list rather than a string.
                    Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
                    intent.putExtra("msg.action", 1001);
                    intent.putExtra("msg.param", (Serializable) selectedList);
                    sendBroadcast(intent);//发送数据
                } else {
                    ToastUtils.showSnackbar(leftButton, getResources().getString(R.string.please_select_recipient));
                }
                break;
            // The checkbox stored under the view_holder tag is flipped here, and then the case
            // falls through into the staff-row handling with the same view.
            case R.id.ck_choose://选择
                CheckBox checkBox = (CheckBox) v.getTag(R.id.view_holder);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                // 此处不break,往下进行
            case R.id.ll_company_staff:
                // Both the staff model and the checkbox tag must be present; a view missing either
                // one is ignored.
                CompanyStaff staff = (CompanyStaff) v.getTag(R.id.transmit_model);
                CheckBox check=(CheckBox) v.getTag(R.id.view_holder);
                if(staff!=null&&check!=null){
                    // Role-change mode: admins are rejected with a snackbar under options 0, 2 and
                    // 3, and every other path ends in showConfirmDialog.
                    if (actionType == 5) {
                        if (option == 1) {
                            showConfirmDialog(staff, getResources().getString(R.string.im_confirm_set_boss));
                        } else if (option == 0) {
                            if (staff.admin) {//若当前成员为管家,则提示
                                ToastUtils.showSnackbar(leftButton, getResources().getString(R.string.im_the_employee_admin));
                            } else {
                                String msg = String.format(getResources().getString(R.string.im_confirm_set_manager), staff.getName());
                                if (managerStaff == null) {//若无总经理
                                    showConfirmDialog(staff, msg);
                                } else {
                                    // Example: if the current user's tencent identifier equals the
                                    // manager's, the transfer prompt reads as from "you" to the
                                    // staff name; otherwise the manager's name is used as the
                                    // giver.
                                    if (TextUtils.equals(currentUser.tencentIdentifier, managerStaff.tencentIdentifier)) {//若是当前用户,则提示转让给你
                                        String youStr = getResources().getString(R.string.you);
                                        showConfirmDialog(staff, String.format(getResources().getString(R.string.im_confirm_trans_manager), youStr, staff.getName()));
                                    } else {//否则提示转让给某某
                                        String managerName = managerStaff.getName();
                                        showConfirmDialog(staff, String.format(getResources().getString(R.string.im_confirm_trans_manager), managerName, staff.getName()));
                                    }
                                }
                            }
                        }else if (option == 3) {
                            if (staff.admin) {//若当前成员为管家,则提示
                                ToastUtils.showSnackbar(leftButton, getResources().getString(R.string.im_the_employee_admin));
                            } else {
                                String msg = String.format(getResources().getString(R.string.im_confirm_set_manager), staff.getName());
                                if (managerStaff == null) {//若无总经理
                                    showConfirmDialog(staff, msg);
                                } else {
                                    if (TextUtils.equals(currentUser.tencentIdentifier, managerStaff.tencentIdentifier)) {//若是当前用户,则提示转让给你
                                        String youStr = getResources().getString(R.string.you);
                                        showConfirmDialog(staff, String.format(getResources().getString(R.string.im_confirm_trans_manager), youStr, staff.getName()));
                                    } else {//否则提示转让给某某
                                        String managerName = managerStaff.getName();
                                        showConfirmDialog(staff, String.format(getResources().getString(R.string.im_confirm_trans_manager), managerName, staff.getName()));
                                    }
                                }

                            }
                        } else if (option == 2) {
                            // Option 2 always phrases the prompt as a transfer from "you" and does
                            // not look at managerStaff.
                            if (staff.admin) {
                                ToastUtils.showSnackbar(leftButton, getResources().getString(R.string.im_the_employee_admin));
                            } else {
                                String youStr = getResources().getString(R.string.you);
                                showConfirmDialog(staff, String.format(getResources().getString(R.string.im_confirm_trans_manager), youStr, staff.getName()));
                            }
                        }
                    }else if (actionType == 3) {
                        if (check.isChecked()) {
                            staff.isChecked = false;
                            check.setChecked(false);
                        } else {
                            staff.isChecked = true;
                            check.setChecked(true);
                        }

                        // The selection is rebuilt from scratch rather than patched. Example: with
                        // staff A and C checked in a list A, B, C, it becomes [A, C] in list
                        // order, so no entry appears twice.
                        selectedList.clear();
                        for (int i = 0; i < staffList.size(); i++) {
                            CompanyStaff staffInfo = staffList.get(i);
                            if (staffInfo.isChecked) {
                                ContactsInfo contactsInfo = new ContactsInfo();
                                contactsInfo.employeeId = staffInfo.employeeId;
                                contactsInfo.name = staffInfo.getName();
                                contactsInfo.head = staffInfo.actorHeadPath;
                                contactsInfo.indentifier = staffInfo.tencentIdentifier;
                                contactsInfo.phone = staffInfo.actorAccount;
                                // The staff certification status is converted through
                                // ImUserInfo.getStatus before it is stored on the contact.
                                contactsInfo.status = ImUserInfo.getStatus(staffInfo.certificationStatus);
                                selectedList.add(contactsInfo);
                            }
                        }

                        // With two picks the button reads the confirm text plus "(2)" and uses
                        // one_color; with none it falls back to the plain text and five_color.
                        if (selectedList.size() >= 1) {
                            rightButton.setText(getResources().getString(R.string.confirm) + "(" + selectedList.size() + ")");
                            rightButton.setTextColor(getResources().getColor(R.color.one_color));
                        } else {
                            rightButton.setText(getResources().getString(R.string.confirm));
                            rightButton.setTextColor(getResources().getColor(R.color.five_color));
                        }
                    } else {//跳转个人信息页
                        // Opens the profile by tencent identifier and employee id.
                        Intent intent = new Intent(this, PersonnalContactInfoActivity.class);
                        intent.putExtra("identifier", staff.tencentIdentifier);
                        intent.putExtra("employeeId", staff.employeeId);
                        ActivityNavigator.startActivity(this, intent);
                    }
                }
                break;
            case R.id.ll_department://部门
                // Forwards action type, option, company id and any preset contacts so that the
                // department screen behaves in the same mode.
                Department department = (Department) v.getTag(R.id.transmit_model);
                if (department != null) {
                    Intent intent = new Intent(this, DepartmentMemberActivity.class);
                    if (presetContacts != null) {
                        intent.putExtra("IM.ACTION.param", (Serializable) presetContacts);
                    }
                    intent.putExtra("departmentId", department.id);
                    intent.putExtra("IM.ACTION", actionType);
                    intent.putExtra("option", option);
                    intent.putExtra("companyId", companyId);
                    ActivityNavigator.startActivity(this, intent);
                }
                break;
        }
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog(final CompanyStaff staff, String content) {
        // The confirm label sits on the negative button and carries the staff to
        // EnterpriseStaffRoleDialogListener; the cancel label sits on the positive button.
        new AlertDialog.Builder(this)
                .setTitle(R.string.prompt)
                .setMessage(content)
                .setNegativeButton(getResources().getString(R.string.confirm), new EnterpriseStaffRoleDialogListener(this, staff))
                .setPositiveButton(getResources().getString(R.string.cancel), new EnterpriseContactNoopDialogListener(this))
                .create()
                .show();
    }

    /**
     * 改变角色
     *
     * @param checkBox   复选框
     * @param employeeId employeeId
     */
    void changeRole(View checkBox, long employeeId) {
        // Options 0, 2 and 3 set an admin and 1 sets the boss. For any other option no request
        // is sent and no loading dialog is shown.
        Call task = null;
        // The checkbox view is handed to the callback together with this activity.
        SetRoleCallback2 callback = new SetRoleCallback2(this, checkBox);

        if (option == 0||option == 2||option == 3) {
            task = EnterpriseApi.setEmployeeAsAdmin(this, employeeId, companyId, callback);
        } else if (option == 1) {
            task = EnterpriseApi.setEmployeeAsBoss(this, employeeId, companyId, callback);
        }

        // The loading dialog appears only when a request was actually started.
        if (task != null) {
            showLoadingDialog(false);
        }
    }

    /**
     * 发送回调信息
     *
     * @param data 数据
     */
    void broadcastResult(String data) {
        // Sends code 1001 with a string payload instead of the contact list used by the confirm
        // button.
        Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
        intent.putExtra("msg.param", data);
        intent.putExtra("msg.action", 1001);
        sendBroadcast(intent);
    }

    @Override
    protected void handleCallback(int action, Object param) {
        // Codes 1001 and 2004 both close this screen; any other code is ignored.
        if (action == 1001) {
            finish();
        } else if (action == 2004) {
            finish();
        }
    }

    /**
     * Exposes the contacts read from the intent, and may return null.
     */
    public List<ContactsInfo> getPresetContacts() {
        return presetContacts;
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
