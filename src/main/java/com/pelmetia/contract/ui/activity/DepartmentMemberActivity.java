/*
 * Shows the members of one department, fetched by ContactApi.getDepartmentMembers, and handles
 * taps according to the action code passed in the intent. In action 5 a tap asks for confirmation
 * and then gives the tapped member a role through EnterpriseApi, with the option extra choosing
 * which role. In action 3 taps toggle a multi-selection, and the right-hand button broadcasts it.
 * In any other action a tap opens the member's contact page. The listener and callback helper
 * classes reach back into the activity through the static forwarding methods, and the call field
 * keeps a second member query from starting while one is set.
 */
package com.pelmetia.contract.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.account.AccountSession;
import app.chat.DepartmentMemberAdapter;
import app.contact.api.ContactApi;
import app.contact.api.EnterpriseApi;
import app.base.BaseActivity;
import app.sort.PinyinConverter;
import app.util.ActivityNavigator;
import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.CompanyStaff;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.widgets.SideBar;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class DepartmentMemberActivity extends BaseActivity implements
		View.OnClickListener {
	FrameLayout memberContainer;
	BSwipeRefreshLayout swipeRefreshLayout;
	private TextView dialogTextView;
	SideBar sideBar;

	ListView listView;
    private TextView leftView,rightView;

    /**
     * Handed to memberAdapter at construction. Each entry's isChecked flag holds the action-3
     * selection that onClick rebuilds selectedContacts from.
     */
    List<CompanyStaff> staffList;
    DepartmentMemberAdapter memberAdapter;
    TextView noMessageView;

    private PinyinConverter characterParser;
	private long departmentId;
	/**
	 * Member query in progress. While it is non-null, loadMembers starts no new request.
	 */
	Call call;
	UserInfo userInfo = null;
	StaffSortComparator staffComparator;

	/**
	 * Mode read from the IM.ACTION extra. 5 assigns roles on tap, 3 turns on multi-select and
	 * shows the confirm button, and anything else, including the default -1, opens the tapped
	 * member's contact page.
	 */
	int action;
	/**
	 * Read only in action 5. 1 targets the boss, and 0, 2 and 3 target an admin. A missing extra
	 * (-1) makes taps in action 5 do nothing.
	 */
	private int option;
	private long companyId;
    /**
     * When non-null, the confirm text for options 0 and 3 names both this manager and the newly
     * tapped member.
     */
    CompanyStaff manager;
	private List<ContactsInfo> presetContacts;
	/**
	 * Rebuilt from scratch on every action-3 tap, so it matches the checked rows in staffList
	 * order. The confirm button broadcasts it.
	 */
	private List<ContactsInfo> selectedContacts = new ArrayList<>();

	/**
	 * These static forwarders let the helper listener and callback classes reach this activity's
	 * methods. Each one only delegates.
	 */
	static String access$3500(DepartmentMemberActivity activity, String name) {
		return activity.getSortLetter(name);
	}

	static void access$4900(DepartmentMemberActivity activity, View view, long employeeId) {
		activity.assignRole(view, employeeId);
	}

	static void access$5800(DepartmentMemberActivity activity, boolean showLoading) {
		activity.loadMembers(showLoading);
	}

	static void access$6100(DepartmentMemberActivity activity, String contactId) {
		activity.sendSelectionBroadcast(contactId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department_member);
		userInfo = AccountSession.getInstance().loadUserInfo(this);
		// Falls back to -1 when no department id was passed, and loadMembers then
		// never queries.
		departmentId = getIntent().getLongExtra("departmentId", -1);
		action = getIntent().getIntExtra("IM.ACTION", -1);
		option = getIntent().getIntExtra("option", -1);
		companyId = getIntent().getLongExtra("companyId", -1);
		presetContacts = (List<ContactsInfo>) getIntent().getSerializableExtra("IM.ACTION.param");
		// The intent extras are read first because initView builds the adapter with action.
		// initListeners needs the sideBar and swipeRefreshLayout that initView finds.
		initView();
		initListeners();
		initData();
	}

	@Override
	public void initView() {
		noMessageView = (TextView) findViewById(R.id.tv_no_message);
		memberContainer = (FrameLayout) findViewById(R.id.fl_department_member);
		swipeRefreshLayout = (BSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		dialogTextView = (TextView) findViewById(R.id.dialog);
		sideBar = (SideBar) findViewById(R.id.side_bar);
		sideBar.setTextView(dialogTextView);
		leftView = (TextView) findViewById(R.id.tv_left);
		leftView.setOnClickListener(this);
		rightView = (TextView) findViewById(R.id.tv_right);
		rightView.setOnClickListener(this);
		// The confirm button is shown only in multi-select mode (action 3).
		rightView.setVisibility(action == 3 ? View.VISIBLE : View.GONE);

		listView = (ListView) findViewById(R.id.lv_department_member);

		characterParser = PinyinConverter.getInstance();

		staffList = new ArrayList<CompanyStaff>();
		staffComparator = new StaffSortComparator();
		Collections.sort(staffList, staffComparator);
		// The activity is passed as the click listener, so row and checkbox clicks arrive in
		// onClick.
		memberAdapter = new DepartmentMemberAdapter(this, action, staffList, this);
		listView.setAdapter(memberAdapter);
	}

	private void initListeners() {
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(
				new DepartmentSideBarListener(this));
		swipeRefreshLayout.setOnRefreshListener(new DepartmentRefreshListener(this));
	}

	@Override
	protected void initData() {
		// The first load always shows the loading dialog. The flag lets other callers reload
		// without it.
		loadMembers(true);
	}

	void loadMembers(boolean showLoading) {
		// A non-null call means an earlier query has not been cleared, so overlapping requests are
		// skipped.
		if (call == null && departmentId != -1) {
			if (showLoading) {
				showLoadingDialog();
			}
			call = ContactApi.getDepartmentMembers(this,
					String.valueOf(departmentId),
					new DepartmentMemberQueryCallback(this));
		}
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                onBackPressed();
                break;
            case R.id.ck_choose: {
				// The checkbox view carries its row's view holder under R.id.view_holder.
				DepartmentMemberAdapter.StaffViewHolder chooseHolder = (DepartmentMemberAdapter.StaffViewHolder) view.getTag(R.id.view_holder);
				if (chooseHolder.checkBox.isChecked()) {
					chooseHolder.checkBox.setChecked(false);
				} else {
					chooseHolder.checkBox.setChecked(true);
				}
			}
			// falls through to the item click handling
            case R.id.ll_company_staff: {
				// Row views carry their CompanyStaff and view holder as tags. A view missing
				// either one is ignored.
				CompanyStaff staff = (CompanyStaff) view.getTag(R.id.transmit_model);
				DepartmentMemberAdapter.StaffViewHolder holder = (DepartmentMemberAdapter.StaffViewHolder) view.getTag(R.id.view_holder);
				if (staff != null && holder != null) {
					if (action == 5) {
						if (option == 1) {
							showConfirmDialog(staff, getResources().getString(R.string.im_confirm_set_boss));
						} else if (option == 0) {
							// An employee who is already an admin cannot be picked. A snackbar
							// says so, and no dialog opens.
							if (staff.admin){
								ToastUtils.showSnackbar(noMessageView, getResources().getString(R.string.im_the_employee_admin));
							}else{
								String text = String.format(getResources().
										getString(R.string.im_confirm_set_manager), staff.getName());
								// Example: with manager A and tapped member B, the message is
								// im_confirm_trans_manager filled with (A, B). With no manager, it
								// is im_confirm_set_manager filled with B alone.
								showConfirmDialog(staff, manager != null ? String.format(getResources().
										getString(R.string.im_confirm_trans_manager), manager.getName(), staff.getName()) : text);
							}
						} else if (option == 3) {
							if (staff.admin){
								ToastUtils.showSnackbar(noMessageView, getResources().getString(R.string.im_the_employee_admin));
							}else{
								String text = String.format(getResources().
										getString(R.string.im_confirm_set_manager), staff.getName());
								showConfirmDialog(staff, manager != null ? String.format(getResources().
										getString(R.string.im_confirm_trans_manager), manager.getName(), staff.getName()) : text);
							}
						} else if (option == 2) { //管理员让贤
							if (staff.admin){
								ToastUtils.showSnackbar(noMessageView, getResources().getString(R.string.im_the_employee_admin));
							}else{
								// Option 2 fills the transfer message with the "you" string as the
								// current holder.
								String text = String.format(getResources().
										getString(R.string.im_confirm_trans_manager), getResources().getString(R.string.you), staff.getName());
								showConfirmDialog(staff, text);
							}
						}
					} else if(action == 3){
						// The model flag and the checkbox are flipped together, so the scan below
						// sees the new state.
						if(holder.checkBox.isChecked()) {
							staff.isChecked = false;
							holder.checkBox.setChecked(false);
						} else {
							staff.isChecked = true;
							holder.checkBox.setChecked(true);
						}

						// Clearing first and rescanning the whole list rules out duplicates.
						// Checking rows 2 and 5 gives two contacts in list order, and unchecking
						// one of them leaves one.
						selectedContacts.clear();
						for(int i = 0;i< staffList.size();i++){
							CompanyStaff staff1 = staffList.get(i);
							if(staff1.isChecked){
								ContactsInfo contact = new ContactsInfo();
								contact.employeeId = staff1.employeeId;
								contact.name =  staff1.getName();
								contact.head = staff1.actorHeadPath;
								contact.indentifier = staff1.tencentIdentifier;
								contact.phone = staff1.actorAccount;
								contact.status = ImUserInfo.getStatus(staff1.certificationStatus);
								selectedContacts.add(contact);
							}
						}
						// With three picks the button reads confirm(3) in one_color. With none it
						// goes back to the plain label in five_color.
						if(selectedContacts.size() >= 1){
							rightView.setText(getResources().getString(R.string.confirm)+"("+ selectedContacts.size() + ")");
							rightView.setTextColor(getResources().getColor(R.color.one_color));
						}else{
							rightView.setText(getResources().getString(R.string.confirm));
							rightView.setTextColor(getResources().getColor(R.color.five_color));
						}
					} else {
						Intent intent = new Intent(this, PersonnalContactInfoActivity.class);
						intent.putExtra("identifier", staff.tencentIdentifier);
						intent.putExtra("employeeId", staff.employeeId);
						ActivityNavigator.startActivity(this, intent);
					}
				}
				break;
			}
			case R.id.tv_right: {//确定
				// An empty selection only shows a snackbar. Nothing is broadcast.
				if (selectedContacts.size() > 0) {
					Intent intentSelectUser = new Intent("com.pelmetia.contract.global.message.callback");
					intentSelectUser.putExtra("msg.action", 1001);
					// The selection list itself goes in as the Serializable extra.
					intentSelectUser.putExtra("msg.param", (Serializable) selectedContacts);
					sendBroadcast(intentSelectUser);
				} else {
					ToastUtils.showSnackbar(leftView, getResources().getString(R.string.please_select_recipient));
				}
				break;
			}
        }
    }

	/**
	 * The confirm label sits on the negative button, whose RemoveMemberDialogListener receives the
	 * staff. The cancel label goes to CancelDialogListener.
	 */
	private void showConfirmDialog(CompanyStaff staff, String message) {
		AlertDialog removeAlertDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.prompt)
				.setMessage(message)
				.setNegativeButton(getResources().getString(R.string.confirm),
						new RemoveMemberDialogListener(this, staff))
				.setPositiveButton(getResources().getString(R.string.cancel),
						new CancelDialogListener(this)).create();
		removeAlertDialog.show();
	}

	/**
	 * Options 0, 2 and 3 set an admin and option 1 sets the boss. Any other option sends nothing and
	 * shows no loading indicator.
	 */
	void assignRole(View view, long employeeId) {
		// roleCall stays null when no API call was made, and that is what decides whether the
		// loading dialog appears.
		Call roleCall = null;
		SetRoleCallback callback = new SetRoleCallback(this, view);
		if (option == 0 || option == 2 || option == 3) {
			roleCall = EnterpriseApi.setEmployeeAsAdmin(this,
					employeeId, companyId, callback);
		} else if (option == 1) {
			roleCall = EnterpriseApi.setEmployeeAsBoss(this,
					employeeId, companyId, callback);
		}

		if (roleCall != null) {
			showLoadingDialog(false);
		}
	}

	/**
	 * Sends a single contact id under the same action code and extra keys that the confirm button
	 * uses for a list. So msg.param holds either a String or a list, depending on the sender.
	 */
	void sendSelectionBroadcast(String contactId) {
		Intent intentSelectUser = new Intent(
				"com.pelmetia.contract.global.message.callback");
		intentSelectUser.putExtra("msg.param", contactId);
		intentSelectUser.putExtra("msg.action", 1001);
		sendBroadcast(intentSelectUser);
	}

	@Override
	protected void handleCallback(int action, Object param) {
		// 1001 is the same code the selection broadcasts carry. Receiving it closes this screen.
		if (action == 1001) {
			onBackPressed();
		}
	}

	/**
	 * Orders by sortLetters, with "@" before everything, "#" after everything, and other letters
	 * alphabetical: "@", "A", "B", "#". Equal letters compare as 0, and Collections.sort is
	 * stable, so members under one letter keep their list order. A null sortLetters throws
	 * NullPointerException.
	 */
	class StaffSortComparator implements Comparator<CompanyStaff> {

		public int compare(CompanyStaff o1, CompanyStaff o2) {
			if (o1.sortLetters.equals(o2.sortLetters)) {
				return 0;
			} else if (o1.sortLetters.equals("@")
					|| o2.sortLetters.equals("#")) {
				return -1;
			} else if (o1.sortLetters.equals("#")
					|| o2.sortLetters.equals("@")) {
				return 1;
			} else {
				return o1.sortLetters.compareTo(o2.sortLetters);
			}
		}
	}

	/**
	 * Takes the first character of the PinyinConverter spelling and uppercases it. A null or empty
	 * name, or a first character outside A–Z, yields "#". A spelling starting with "z" gives "Z",
	 * and one starting with a digit gives "#".
	 */
	String getSortLetter(String name) {
		String sortString = "#";
		if (!TextUtils.isEmpty(name)) {
			sortString = characterParser.getSpelling(name).substring(0, 1)
					.toUpperCase(Locale.CHINESE);
			if (sortString.matches("[A-Z]")) {
				sortString = sortString.toUpperCase(Locale.CHINESE);
			} else {
				sortString = "#";
			}
		}
		return sortString;
	}

	public List<ContactsInfo> getPresetContacts() {
		return presetContacts;
	}

	/**
	 * These lifecycle overrides only delegate to BaseActivity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
