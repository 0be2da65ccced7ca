/*
 * Shows one company's departments in a ListView, with an alphabet side bar for jumping and
 * pull-to-refresh. The root view, views and adapter are built once in onCreate and handed back by
 * each onCreateView. The request is sent only when the intent carries a companyId, and the call
 * field keeps it from being sent twice. DepartmentCallback fills the shared departments list and
 * clears call. Tapping a department opens its members screen and forwards this screen's intent
 * extras.
 */
package app.contract.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.Department;
import com.pelmetia.contract.ui.activity.DepartmentMemberActivity;
import com.pelmetia.contract.ui.activity.EnterpriseMailActivity;
import com.pelmetia.contract.widgets.SideBar;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.chat.DepartmentAdapter;
import app.contact.api.ContactApi;
import app.sort.PinyinConverter;
import app.util.ActivityNavigator;
import retrofit2.Call;

public class DepartmentFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set in onCreate; the cast requires the host to be an EnterpriseMailActivity.
	 */
	EnterpriseMailActivity activity;

	/**
	 * 定义Fragment显示controller
	 */
	private View rootView;
	ListView listView;
	SideBar sideBar;
	/**
	 * 右侧放大的字母
	 */
	private TextView dialogText;
	TextView emptyText;
	FrameLayout listContainer;
	/**
	 * 数据
	 */
	List<Department> departments;
	DepartmentAdapter departmentAdapter;
	/**
	 * 字符转拼音的class
	 */
	private PinyinConverter letterHelper;
	/**
	 * 部门排序
	 */
	DepartmentComparator comparator;
	/**
	 * Non-null while a department request is in flight; DepartmentCallback clears it on both
	 * paths.
	 */
	Call call;
	BSwipeRefreshLayout swipeRefresh;
	private final String tag = "DepartmentFrament";
	private List<ContactsInfo> imMembers;
	private int option;
	private int actionType;
	private long companyId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated in onCreate, not onCreateView, so the views and adapter outlive view
		// recreation.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.activity_department, null); // 获得Fragment要加载的Layout
		activity = (EnterpriseMailActivity) getActivity(); // 获得Fragment要加载Activity
		// Unchecked cast of the serialized extra; it may be null and is forwarded only when
		// present.
		imMembers = (List<ContactsInfo>) getActivity().getIntent().getSerializableExtra("IM.ACTION.param");
		actionType = getActivity().getIntent().getIntExtra("IM.ACTION", -1);
		option = getActivity().getIntent().getIntExtra("option", -1);
		// Defaults to -1 when the extra is absent, and then fetchDepartments sends nothing.
		companyId = getActivity().getIntent().getLongExtra("companyId", -1);
		initViews(); // 初始化控件
		initListeners();
		// 获得企业部门列表数据
		loadDepartments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 从父容器中将要加载的layout删除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// Detaches rootView from a previous parent so it can be returned again;
		// removeAllViewsInLayout removes every child of that parent.
		if (parent != null) parent.removeAllViewsInLayout();
		return rootView; // 返回Fragment要加载的layout
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 暂无联系人
		emptyText = (TextView) rootView.findViewById(R.id.tv_no_message);
		listContainer = (FrameLayout) rootView.findViewById(R.id.fl_department);
		swipeRefresh = (BSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
		dialogText = (TextView) rootView.findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		listView = (ListView) rootView.findViewById(R.id.lv_mobile_contacts);
		// 实例化成中文转拼音类
		letterHelper = PinyinConverter.getInstance();
		departments = new ArrayList<>();
		comparator = new DepartmentComparator();
		Collections.sort(departments, comparator);
		// The adapter holds the same list instance that DepartmentCallback clears and refills, and
		// it gets this fragment as the row click listener.
		departmentAdapter = new DepartmentAdapter(getActivity(), departments, this);
		listView.setAdapter(departmentAdapter);
	}

	private void initListeners() {
		sideBar.setOnTouchingLetterChangedListener(new DepartmentSideBarListener(this));
		swipeRefresh.setOnRefreshListener(new DepartmentRefreshListener(this));
	}

	/**
	 * 加载部门
	 */
	protected void loadDepartments() {
		// The first load shows the loading dialog; refreshes go through fetchDepartments(false).
		fetchDepartments(true);
	}

	/**
	 * 获取部门信息
	 */
	final void fetchDepartments(boolean showLoading) {
		// 如果为空则拉取部门列表;反之继续显示
		if (null == call) {
			// With companyId -1 neither the dialog nor a request is started, so call stays null.
			if (showLoading && companyId != -1) {
				((EnterpriseMailActivity) getActivity()).showLoadingDialog();
			}
			if (companyId != -1)
				call = ContactApi.getDepartments(activity, String.valueOf(companyId), new DepartmentCallback(this));
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_department:
				// The adapter attaches the Department under R.id.transmit_model; a view without it
				// is ignored.
				Department department = (Department) v.getTag(R.id.transmit_model);
				if (department != null) {
					Intent intent = new Intent(getActivity(), DepartmentMemberActivity.class);
					intent.putExtra("departmentId", department.id);
					if (imMembers != null) {
						// The IM extras, option and companyId are passed through unchanged to the
						// members screen.
						intent.putExtra("IM.ACTION.param", (Serializable) imMembers);
					}
					intent.putExtra("IM.ACTION", actionType);
					intent.putExtra("option", option);
					intent.putExtra("companyId", companyId);
					ActivityNavigator.startActivity(getActivity(), intent);
				}
				break;
		}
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

	/**
	 * Raw Comparator that casts both arguments to Department; used by DepartmentCallback to order
	 * the list.
	 */
	class DepartmentComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			Department d1 = (Department) o1;
			Department d2 = (Department) o2;
			return compareDepartments(d1, d2);
		}

		public int compareDepartments(Department departments1, Department departments2) {
			// Equal letters give 0, "@" sorts before everything, "#" after everything, and all
			// others use String.compareTo. For example "@" vs "A" gives -1, "B" vs "#" gives -1,
			// and "#" vs "A" gives 1.
			if (departments1.sortLetters.equals(departments2.sortLetters)) {
				return 0;
			} else if (departments1.sortLetters.equals("@") || departments2.sortLetters.equals("#")) {
				return -1;
			} else if (departments1.sortLetters.equals("#") || departments2.sortLetters.equals("@")) {
				return 1;
			} else {
				return departments1.sortLetters.compareTo(departments2.sortLetters);
			}
		}
	}
}
