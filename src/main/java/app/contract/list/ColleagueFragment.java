/*
 * Shows the company's staff in a letter-indexed list inside EnterpriseMailActivity and acts on a
 * tapped entry according to how the activity was opened. onCreate reads the company name, open
 * mode, option type and company id from the activity's intent, builds the views once and starts
 * loading the staff. The adapter receives the same staffList instance this fragment reads. With
 * open mode 5 a tap asks for confirmation before a role change, which updateStaffRole sends; with
 * mode 3 taps build a multi-selection that the activity's right button broadcasts; any other mode
 * opens the tapped person's contact page.
 */
package app.contract.list;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.account.AccountSession;
import app.base.BaseActivity;
import app.chat.CompanyStaffAdapter;
import app.contact.api.ContactApi;
import app.contact.api.EnterpriseApi;
import app.util.ActivityNavigator;
import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.CompanyStaff;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.ui.activity.EnterpriseMailActivity;
import com.pelmetia.contract.ui.activity.PersonnalContactInfoActivity;
import com.pelmetia.contract.widgets.SideBar;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

public class ColleagueFragment extends Fragment implements
        View.OnClickListener, EnterpriseMailActivity.RightClickListener {

    /**
     * Company name from the intent; while it is null or empty, loadStaffList sends no request.
     */
    private String companyName;

    BSwipeRefreshLayout refreshLayout;

    ListView listView;

    /**
     * The adapter gets this same instance in initViews, and in multi-select mode onClick reads the
     * isChecked flag of every entry in it.
     */
    List<CompanyStaff> staffList;

    TextView emptyView;

    private TextView dialogText;

    SideBar sideBar;

    FrameLayout colleagueContainer;

    CompanyStaffAdapter adapter;

    StaffSortComparator sortComparator;

    /**
     * Request for the staff list that is still pending; while it is non-null, loadStaffList starts
     * no other one.
     */
    Call staffCall;

    private View rootView;

    /**
     * Contacts picked in open mode 3, rebuilt from staffList on every tap and sent by
     * onRightClick. It is only cleared, never replaced, so it stays an ArrayList and the
     * Serializable cast there holds.
     */
    private List<ContactsInfo> checkedContacts = new ArrayList<>();

    UserInfo currentUser = null;

    /**
     * Value of the IM.ACTION extra, -1 when absent: 5 selects role assignment, 3 selects
     * multi-select, and any other value opens a contact.
     */
    int openMode;

    /**
     * List passed in the IM.ACTION.param extra; null when that extra is missing.
     */
    private List<ContactsInfo> selectedContacts;

    EnterpriseMailActivity activity;
    /**
     * Staff member named as the current manager in the transfer prompt; while it is null, the
     * prompt names only the new admin.
     */
    CompanyStaff currentManager;

    /**
     * Value of the option extra, -1 when absent. It picks the prompt in onClick and the request in
     * updateStaffRole: 1 for boss, and 0, 2 or 3 for admin.
     */
    private int optionType;
    /**
     * Value of the companyId extra, -1 when absent, sent with every role request.
     */
    private long companyId;

    // entry points for the listener and callback classes of this package
    static void accessUpdateStaffRole(ColleagueFragment fragment, View v, long employeeId) {
        fragment.updateStaffRole(v, employeeId);
    }

    static void accessBroadcastResult(ColleagueFragment fragment, String param) {
        fragment.broadcastResult(param);
    }

    static void accessLoadStaffList(ColleagueFragment fragment, boolean showDialog) {
        fragment.loadStaffList(showDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is inflated once per fragment instance, here rather than in onCreateView,
        // so initViews can find its children before any view is requested.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.activity_colleague, null);
        // Unchecked cast: the fragment must be hosted by EnterpriseMailActivity, or this throws
        // ClassCastException.
        activity = (EnterpriseMailActivity) getActivity();
        // Registers for the activity's right-button clicks, which onRightClick handles.
        activity.setRightListener(0, this);
        currentUser = AccountSession.getInstance().loadUserInfo(getActivity());
        companyName = getActivity().getIntent().getStringExtra("companyName");
        selectedContacts = (List<ContactsInfo>) getActivity().getIntent().getSerializableExtra("IM.ACTION.param");
        openMode = getActivity().getIntent().getIntExtra("IM.ACTION", -1);
        optionType = getActivity().getIntent().getIntExtra("option", -1);
        companyId = getActivity().getIntent().getLongExtra("companyId", -1);
        // initViews must run first, because bindListeners uses the side bar and refresh layout
        // that it looks up.
        initViews();
        bindListeners();
        requestStaff();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused when the view is recreated, so it is detached from any earlier parent
        // first. This clears every child of that parent, not only rootView.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    private void initViews() {
        emptyView = (TextView) rootView.findViewById(R.id.tv_no_message);
        colleagueContainer = (FrameLayout) rootView.findViewById(R.id.fl_colleague);
        refreshLayout = (BSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        sideBar = (SideBar) rootView.findViewById(R.id.side_bar);
        dialogText = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        listView = (ListView) rootView.findViewById(R.id.lv_colleague);
        staffList = new ArrayList<>();
        sortComparator = new StaffSortComparator();
        Collections.sort(staffList, sortComparator);
        // onClick expects tapped views to carry the view holder and the staff model as tags under
        // R.id.view_holder and R.id.transmit_model.
        adapter = new CompanyStaffAdapter((BaseActivity) getActivity(), this, openMode, staffList, this);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        // Letter touches on the side bar and pull-to-refresh are handled by package classes that
        // hold this fragment.
        sideBar.setOnTouchingLetterChangedListener(new SideBarSectionListener(this));
        refreshLayout.setOnRefreshListener(new StaffListRefreshListener(this));
    }

    protected void requestStaff() {
        // The first load shows the loading dialog; passing false skips it.
        loadStaffList(true);
    }

    void loadStaffList(boolean showDialog) {
        // A request starts only when none is pending and a company name exists. Otherwise the call
        // is ignored, even with showDialog set, so a second pull during a load does nothing.
        if (staffCall == null && !TextUtils.isEmpty(companyName)) {
            if (showDialog) {
                activity.showLoadingDialog();
            }

            // Keeping the Call blocks overlapping requests until staffCall is set back to null.
            staffCall = ContactApi.getCompanyStaff(activity, companyName, new StaffListCallback(this));
        }
    }

    @Override
    public void onClick(View v) {

        // Taps on the check box and on the whole row both arrive here.
        switch (v.getId()) {
            case R.id.ck_choose:
                // The check box carries its row's view holder as a tag under R.id.view_holder.
                CompanyStaffAdapter.ViewHolder holder = (CompanyStaffAdapter.ViewHolder) v.getTag(R.id.view_holder);
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
                // falls through to the shared staff handling
            case R.id.ll_company_staff:
                // Both tags must be set on the tapped view; if either is missing, the tap does
                // nothing.
                CompanyStaff clickStaff = (CompanyStaff) v.getTag(R.id.transmit_model);
                CompanyStaffAdapter.ViewHolder holder2 = (CompanyStaffAdapter.ViewHolder) v
                        .getTag(R.id.view_holder);
                if (clickStaff != null && holder2 != null) {

                    // Mode 5 assigns roles. Each branch either rejects a staff member who is
                    // already an admin with a snackbar, or shows a confirm dialog that carries
                    // clickStaff.
                    if (openMode == 5) {
                        if (optionType == 1) {
                            // Option 1 sets the boss and asks for confirmation without checking
                            // the admin flag.
                            showConfirmDialog(clickStaff, activity.getResources().getString(R.string.im_confirm_set_boss));
                        } else if (optionType == 0) {
                            if (clickStaff.admin) {
                                ToastUtils.showSnackbar(emptyView, activity.getResources().getString(R.string.im_the_employee_admin));
                            } else {
                                String content = String.format(activity.getResources().getString(R.string.im_confirm_set_manager), clickStaff.getName());
                                // When a manager is known, the prompt becomes a transfer. If that
                                // manager is the signed-in user, matched by tencentIdentifier, the
                                // text names "you" as the one giving up the role; otherwise it
                                // names the manager.
                                if (currentManager != null) {
                                    if (TextUtils.equals(currentUser.tencentIdentifier, currentManager.tencentIdentifier)) {
                                        content = String.format(activity.getResources().getString(R.string.im_confirm_trans_manager), activity.getResources().getString(R.string.you), clickStaff.getName());
                                    } else {
                                        content = String.format(activity.getResources().getString(R.string.im_confirm_trans_manager), currentManager.getName(), clickStaff.getName());
                                    }
                                }
                                showConfirmDialog(clickStaff, content);
                            }
                        } else if (optionType == 3) {
                            if (clickStaff.admin) {
                                ToastUtils.showSnackbar(emptyView, activity.getResources().getString(R.string.im_the_employee_admin));
                            } else {
                                String content = String.format(activity.getResources().getString(R.string.im_confirm_set_manager), clickStaff.getName());
                                if (currentManager != null) {
                                    if (TextUtils.equals(currentUser.tencentIdentifier, currentManager.tencentIdentifier)) {
                                        content = String.format(activity.getResources().getString(R.string.im_confirm_trans_manager), activity.getResources().getString(R.string.you), clickStaff.getName());
                                    } else {
                                        content = String.format(activity.getResources().getString(R.string.im_confirm_trans_manager), currentManager.getName(), clickStaff.getName());
                                    }
                                }
                                showConfirmDialog(clickStaff, content);
                            }
                        } else if (optionType == 2) {
                            if (clickStaff.admin) {
                                ToastUtils.showSnackbar(emptyView, activity.getResources().getString(R.string.im_the_employee_admin));
                            } else {
                                String name = activity.getResources().getString(R.string.you);
                                String content = String.format(activity.getResources().getString(R.string.im_confirm_trans_manager), name, clickStaff.getName());
                                showConfirmDialog(clickStaff, content);
                            }
                        }
                    } else if (openMode == 3) {
                        if (holder2.checkBox.isChecked()) {
                            clickStaff.isChecked = false;
                            holder2.checkBox.setChecked(false);
                        } else {
                            clickStaff.isChecked = true;
                            holder2.checkBox.setChecked(true);
                        }
                        // Rebuilding from every staff entry, rather than adding or removing one,
                        // keeps checkedContacts in staffList order and free of duplicates.
                        checkedContacts.clear();
                        for (int i = 0; i < staffList.size(); i++) {
                            CompanyStaff cs2 = staffList.get(i);
                            if (cs2.isChecked) {
                                ContactsInfo info = new ContactsInfo();
                                info.employeeId = cs2.employeeId;
                                info.name = cs2.getName();
                                info.head = cs2.actorHeadPath;
                                info.indentifier = cs2.tencentIdentifier;
                                info.phone = cs2.actorAccount;
                                info.status = ImUserInfo.getStatus(cs2.certificationStatus);
                                checkedContacts.add(info);
                            }
                        }
                        if (activity != null) {
                            // While anything is picked, the right button shows the count and a
                            // different color; for example, three picks show the confirm text
                            // followed by (3).
                            if (checkedContacts.size() > 0) {
                                activity.getRightView().setText(getResources().getString(R.string.confirm) + "(" + checkedContacts.size() + ")");
                                activity.getRightView().setTextColor(getResources().getColor(R.color.one_color));
                            } else {
                                activity.getRightView().setText(getResources().getString(R.string.confirm));
                                activity.getRightView().setTextColor(getResources().getColor(R.color.five_color));
                            }
                        }
                    } else {
                        // Any other mode opens the contact page for the tapped staff member,
                        // passing its tencentIdentifier and employeeId.
                        Intent intent = new Intent(activity, PersonnalContactInfoActivity.class);
                        intent.putExtra("identifier", clickStaff.tencentIdentifier);
                        intent.putExtra("employeeId", clickStaff.employeeId);
                        ActivityNavigator.startActivity(activity, intent);
                    }
                }
                break;
            default:
        }
    }

    /**
     * The confirm label is on the negative button, which carries RemoveStaffClickListener with the
     * staff entry. The cancel label is on the positive button, with DismissClickListener.
     */
    private void showConfirmDialog(CompanyStaff bean, String content) {
        new AlertDialog
                .Builder(activity)
                .setTitle(R.string.prompt)
                .setMessage(content)
                .setNegativeButton(activity.getResources().getString(R.string.confirm), new RemoveStaffClickListener(this, bean))
                .setPositiveButton(activity.getResources().getString(R.string.cancel), new DismissClickListener(this))
                .create()
                .show();
    }

    void updateStaffRole(View v, long employeeId) {
        SetRoleCallback callback = new SetRoleCallback(this, v);
        Call call = null;
        // Types 0, 2 and 3 set an admin and 1 sets the boss. Any other type sends nothing, and the
        // loading dialog appears only when a call was made.
        if (optionType == 0 || optionType == 2 || optionType == 3) {
            call = EnterpriseApi.setEmployeeAsAdmin(activity, employeeId, companyId, callback);
        } else if (optionType == 1) {
            call = EnterpriseApi.setEmployeeAsBoss(activity, employeeId, companyId, callback);
        }
        if (call != null) {
            activity.showLoadingDialog(false);
        }
    }

    /**
     * Sends param to receivers of the global message callback action with msg.action 1001; does
     * nothing while activity is null.
     */
    void broadcastResult(String param) {
        if (activity != null) {
            Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
            intent.putExtra("msg.param", param);
            intent.putExtra("msg.action", 1001);
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Same order as FriendSortComparator: "@" first, "#" last, the rest by sortLetters. Equal
     * sortLetters give 0.
     */
    class StaffSortComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            CompanyStaff lh = (CompanyStaff) obj1;
            CompanyStaff rh = (CompanyStaff) obj2;
            return compareStaff(lh, rh);
        }

        public int compareStaff(CompanyStaff lh, CompanyStaff rh) {
            // A null lh.sortLetters throws NullPointerException here, and objects that are not
            // CompanyStaff fail the casts in compare.
            if (lh.sortLetters.equals(rh.sortLetters)) {
                return 0;
            }
            // Examples: "@" vs "B" gives -1, and "B" vs "#" also gives -1 from the outer else; "#"
            // vs "B" and "B" vs "@" give 1; "A" vs "B" falls through to String.compareTo, which is
            // negative.
            if (!lh.sortLetters.equals("@") && !rh.sortLetters.equals("#")) {
                if (!lh.sortLetters.equals("#") && !rh.sortLetters.equals("@")) {
                    return lh.sortLetters.compareTo(rh.sortLetters);
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }
    }

    @Override
    public void onRightClick() {
        // Broadcasts the picked contacts as one Serializable extra with action 1001; with none
        // picked, it asks the user to choose a recipient instead.
        if (checkedContacts.size() > 0 && activity != null) {
            Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
            intent.putExtra("msg.action", 1001);
            intent.putExtra("msg.param", (Serializable) checkedContacts);
            activity.sendBroadcast(intent);
        } else {
            ToastUtils.showSnackbar(dialogText, getResources().getString(R.string.please_select_recipient));
        }
    }

    /**
     * Returns the list read from the IM.ACTION.param extra in onCreate, which may be null.
     */
    public List<ContactsInfo> getSelectedContacts() {
        return selectedContacts;
    }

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
