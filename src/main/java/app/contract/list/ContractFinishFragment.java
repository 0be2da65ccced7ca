/*
 * Shows the completed contract list inside MainActivity, with paging, keyword search and a time
 * filter held in the activity's drawer. Every load goes through loadContracts, which calls the
 * server with the keyword and startTimeFilter/endTimeFilter. ContractListCallback2 then replaces
 * or appends to contracts and sets noMoreData. Helper listener classes in this package read and
 * write the package-private fields directly. Scrolling pages by the last contract's updateTime,
 * and pull-to-refresh, search results, filter clicks and MainActivity events all restart from the
 * first page or patch the list in place. The contracts list and noMoreData outlive view
 * recreation, so a recreated view redraws without refetching.
 */
package app.contract.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractMgrInfo;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import app.base.BaseFragment;
import app.chat.CompletedContractAdapter;
import app.contact.api.ContractApi;
import contract.sign.ContractInfo;
import app.sort.ColorSpacerDrawable;
import app.sort.SkipTypeDividerDecoration;
import app.util.DensityUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import retrofit2.Call;

public class ContractFinishFragment extends BaseFragment implements MainActivity.MainEventListener {
	/**
	 * Set in initViews from getActivity(); the cast requires the host to be a MainActivity.
	 */
	MainActivity activity;
	BSwipeRefreshLayout swipeRefresh;
	RecyclerView recyclerView;
	CompletedContractAdapter adapter;
	/**
	 * Non-null while a list request is in flight. A paging load does nothing while it is set, a
	 * first-page load cancels it and starts again, and both callback paths of the current call clear
	 * it.
	 */
	Call call;
	/**
	 * True once a page comes back with fewer than 20 items; it stops scroll paging until a search
	 * change or clear resets it, or a first-page response turns it back to false.
	 */
	boolean noMoreData;
	/**
	 * 关键字
	 */
	String keyword;
	// ==分类筛选相关
	/**
	 * 筛选开始和结束时间
	 */
	long startTimeFilter, endTimeFilter;
	private DatePickerDialog datePicker;
	private final String datePickerTag = "datepicker";
	/**
	 * 自定义选择的开始和结束时间
	 */
	long selectedStartTime, selectedEndTime;
	/**
	 * The same list instance is handed to every adapter created in onActivityCreated, so edits
	 * here are what the adapter shows.
	 */
	ArrayList<ContractMgrInfo> contracts = new ArrayList<>();
	private View.OnClickListener itemClickListener = new ContractItemClickListener(this);

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home_contract_finish, null);
		return initViews(rootView);
	}

	private View initViews(View view) {
		activity = (MainActivity) getActivity();
		// Registers for the second tab title so MainActivity routes onEvent and onViewEvent calls
		// here.
		activity.registerTabListener(MainActivity.TAB_TITLES[1], this);
		swipeRefresh = (BSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		SkipTypeDividerDecoration skipTypeDividerDecoration = new SkipTypeDividerDecoration(new ColorSpacerDrawable(activity), (int) DensityUtil.dpToPx(activity, 15.0F));
		// Items whose adapter view type is 2 get no 15dp spacer below them.
		skipTypeDividerDecoration.skipViewType(2);
		recyclerView.addItemDecoration(skipTypeDividerDecoration);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.addOnScrollListener(new ContractScrollListener(this));
		swipeRefresh.setOnRefreshListener(new ContractRefreshListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Drops any request reference left from an earlier view, so the first load below is not
		// blocked by the in-flight guard.
		call = null;
		adapter = new CompletedContractAdapter(contracts, itemClickListener);
		adapter.setKeyword(keyword);
		recyclerView.setAdapter(adapter);
		StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
		recyclerView.addItemDecoration(headersDecor);
		// Keeps the sticky headers in step with adapter changes; see ContractAdapterObserver.
		adapter.registerAdapterDataObserver(new ContractAdapterObserver(this, headersDecor));
		// If data is already held, or the end was already reached, this only redraws. Otherwise it
		// fetches the first page, showing the loading dialog only when tab 1 is the selected one.
		if (contracts.size() > 0 || noMoreData) {
			adapter.setLoadingState(!noMoreData, true);
		} else {
			loadContracts(activity.isTabSelected(1), 0);
		}
		// 初始化筛选栏
		initFilterViews();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (999 == resultCode) {
			// Request code 46 is the one ContractItemClickListener uses to open the search screen
			// with the current keyword.
			if (46 == requestCode) {
				if (null != data) {
					// 拉取数据
					String newKeyword = data.getStringExtra("param.result.record");
					// An empty or unchanged keyword leaves the list alone. A new one wipes the
					// list and paging state, then fetches the first page.
					if (!TextUtils.isEmpty(newKeyword) && !newKeyword.equals(keyword)) {
						keyword = newKeyword;
						contracts.clear();
						noMoreData = false;
						adapter.setKeyword(keyword);
						adapter.reset();
						loadContracts(true, 0);
					}
				}
			}
		}
	}

	/**
	 * 加载合同列表
	 */
	void loadContracts(boolean showLoading, long time) {
		// time is 0 for a first page; otherwise it is the updateTime of the last loaded contract,
		// from ContractScrollListener. The same time goes to the callback, which uses it to decide
		// whether to replace or append.
		if (0 == time && null != call) {
			call.cancel();
			call = null;
		}
		if (null == call) {
			if (showLoading) {
				showLoadingDialog();
			}
			// Storing the call lets ContractListCallback2 tell a stale cancelled call from the
			// current one.
			call = ContractApi.getContractListByTime(
					activity,
					time,
					keyword, startTimeFilter,
					endTimeFilter, new ContractListCallback2(this, time));
		}
	}

	/**
	 * 看指定合同在不在{@link #contracts}的索引
	 */
	private int indexOfContract(long pid) {
		// Linear scan by pid that returns the first match, or -1 if the contract is not loaded.
		int size = contracts.size();
		int idx = -1;
		for (int i = 0; i < size; i++) {
			ContractMgrInfo c = contracts.get(i);
			if (c.pid == pid) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	@Override
	public void onEvent(int eventType, Object obj) {
		switch (eventType) {
			case 1104:
			case 1105:
				// Both event types reload the first page without a loading dialog, replacing the
				// list.
				loadContracts(false, 0);
				break;
			case 1101: // 刷新
				if (null != obj && obj instanceof ContractInfo.ContractMessage) {
					ContractInfo.ContractMessage message = (ContractInfo.ContractMessage) obj;
					// 看包含不包含
					int idx = indexOfContract(message.getContractId());
					// Only a contract already in the list is patched, and the adapter redraws only
					// when updateParams reports a change.
					boolean needRefresh = -1 != idx;
					if (needRefresh) {
						if (contracts.get(idx).updateParams(message)) {
							if (null != adapter) {
								adapter.setLoadingState(!noMoreData, true);
							}
						}
					}
				}
				break;
			case 1103: // 删除
				if (null != obj && obj instanceof ContractInfo.ContractMessage) {
					ContractInfo.ContractMessage message = (ContractInfo.ContractMessage) obj;
					// 看包含不包含
					int idx = indexOfContract(message.getContractId());
					// A removed contract redraws with the current paging state; a pid that is not
					// loaded is ignored.
					if (-1 != idx) {
						contracts.remove(idx);
						if (null != adapter) {
							adapter.setLoadingState(!noMoreData, true);
						}
					}
				}
				break;
		}
	}

	/**
	 * 日期选择开始
	 */
	int pickStart = 0;
	/**
	 * 日期选择结束
	 */
	int pickEnd = 1;

	/**
	 * 选择时间
	 *
	 * @param type        {@link #pickStart},{@link #pickEnd}
	 * @param defaultDate 当前时间
	 */
	void showDatePicker(int type, long defaultDate) {
		// 日历默认当前
		final Calendar calendar = Calendar.getInstance();
		// Zero means nothing is chosen yet, so the picker opens on today.
		if (0 != defaultDate) {
			calendar.setTimeInMillis(defaultDate);
		}
		ContractDateSetListener onDateSetListener = new ContractDateSetListener(this, type);
		// One dialog is reused. initialize rebinds it to a new listener for this type, so each
		// pick reports to the side that opened it.
		if (null == datePicker) {
			datePicker = DatePickerDialog.newInstance(
					onDateSetListener,
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH),
					false
			);
		} else {
			datePicker.initialize(
					onDateSetListener,
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH),
					false
			);
		}
		datePicker.show(activity.getSupportFragmentManager(), datePickerTag);
	}

	/**
	 * 最近一周
	 */
	int weekFilter = 0;
	/**
	 * 最近一个月
	 */
	int monthFilter = 1;
	/**
	 * 最近半年
	 */
	int halfYearFilter = 2;

	/**
	 * 当前时间筛选
	 */
	int selectedFilter = -1;

	/**
	 * The filter views live in the view returned by activity.getDrawerContractView(). The
	 * child at index i corresponds to week 0, month 1 and half year 2, and is marked selected when
	 * it equals selectedFilter.
	 */
	private void initFilterViews() {
		// One listener serves reset, confirm, both time fields and every preset child; it
		// dispatches on view id.
		ContractFilterClickListener listener = new ContractFilterClickListener(this);
		// 重置
		View drawerLayout = activity.getDrawerContractView();
		drawerLayout.findViewById(R.id.tv_reset).setOnClickListener(listener);
		// 确定
		drawerLayout.findViewById(R.id.tv_confirm).setOnClickListener(listener);
		// 合同时间
		tvTimeStart = (TextView) drawerLayout.findViewById(R.id.tv_contract_time_start);
		tvTimeStart.setOnClickListener(listener);
		tvTimeEnd = (TextView) drawerLayout.findViewById(R.id.tv_contract_time_end);
		tvTimeEnd.setOnClickListener(listener);
		// 其他
		llFilterChildren = (LinearLayout) drawerLayout.findViewById(R.id.ll_contract_dynamic_child);
		int childCount = llFilterChildren.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = llFilterChildren.getChildAt(i);
			v.setOnClickListener(listener);
			// Restores the preset highlight when the view is recreated while a preset is active.
			v.setSelected(selectedFilter == i);
		}
	}

	// ==需要多次调用的
	LinearLayout llFilterChildren;
	TextView tvTimeStart;
	TextView tvTimeEnd;

	/**
	 * 重置选择
	 */
	final void resetFilterSelection() {
		// Highlights only the child whose index equals selectedFilter (none for -1) and wipes the
		// custom dates and their text.
		int childCount = llFilterChildren.getChildCount();
		for (int i = 0; i < childCount; i++) {
			llFilterChildren.getChildAt(i).setSelected(selectedFilter == i);
		}
		this.selectedStartTime = 0;
		this.selectedEndTime = 0;
		tvTimeStart.setText("");
		tvTimeEnd.setText("");
	}

	/**
	 * 计算筛选的开始和结束时间
	 */
	final void computeFilterRange() {
		// -1 clears both bounds, which loads without a time range. Otherwise the end is today
		// 23:59:59 and the start is today's midnight moved back. For a week the start is seven
		// days before today; for a month, adding -1 month on the 31st clamps to the last day of
		// the shorter month.
		if (-1 == selectedFilter) {
			startTimeFilter = 0;
			endTimeFilter = 0;
		} else {
			// 初始化当天日期
			GregorianCalendar calendar;
			calendar = new GregorianCalendar();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Building from year, month and day drops the current time of day before the end is
			// set to 23:59:59.
			calendar = new GregorianCalendar(year, month, day, 23, 59, 59);
			endTimeFilter = calendar.getTimeInMillis();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			// 选择的周、月、半年
			if (selectedFilter == weekFilter) {
				calendar.add(Calendar.DAY_OF_MONTH, -7);
			} else if (selectedFilter == monthFilter) {
				calendar.add(Calendar.MONTH, -1);
			} else if (selectedFilter == halfYearFilter) {
				calendar.add(Calendar.MONTH, -6);
			}
			startTimeFilter = calendar.getTimeInMillis();
		}
	}

	/**
	 * 括号内是判断为真的情况下
	 */
	@Override
	public boolean onViewEvent(View view) {
		// Only the filter button is handled, by toggling the drawer; the method returns false for
		// every view.
		switch (view.getId()) {
			case R.id.tv_contract_filter: // 分类筛选按钮(关闭)
				activity.toggleDrawer();
				break;
		}
		return false;
	}
}
