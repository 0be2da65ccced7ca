/*
 * Handles every click in the contract filter drawer. Reset clears the active and custom ranges and
 * reloads the first page silently. Confirm copies the custom dates into the active range, closes
 * the drawer and reloads with a loading dialog. The two time fields open the date picker for their
 * side. Each preset toggles at once: it recomputes the range and reloads without waiting for
 * confirm.
 */
package app.contract.list;

import android.view.View;

import com.pelmetia.contract.R;

class ContractFilterClickListener implements View.OnClickListener {
	final ContractFinishFragment fragment;

	ContractFilterClickListener(ContractFinishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_reset: // 重置
				fragment.selectedFilter = -1;
				// Since selectedFilter is already -1, resetFilterSelection deselects every preset
				// and also wipes the custom dates and their text.
				fragment.startTimeFilter = fragment.endTimeFilter = 0;
				fragment.resetFilterSelection();
				fragment.loadContracts(false, 0);
				break;
			case R.id.tv_confirm: // 确定
				// Only a chosen (non-zero) custom side overwrites the active range; an unset side
				// keeps whatever the range was before, for example from a preset.
				if (fragment.selectedStartTime > 0) {
					fragment.startTimeFilter = fragment.selectedStartTime;
				}
				if (fragment.selectedEndTime > 0) {
					fragment.endTimeFilter = fragment.selectedEndTime;
				}
				// 关闭侧滑
				fragment.activity.closeDrawer();
				fragment.loadContracts(true, 0);
				break;
			case R.id.tv_contract_time_start: // 开始时间
				fragment.showDatePicker(fragment.pickStart, fragment.selectedStartTime);
				break;
			case R.id.tv_contract_time_end: // 结束时间
				fragment.showDatePicker(fragment.pickEnd, fragment.selectedEndTime);
				break;
			case R.id.tv_contract_latest_week: // 最近一周
				// Tapping the preset that is already selected sets -1, which computeFilterRange
				// turns into a 0..0 range. Otherwise the week preset replaces any other.
				// resetFilterSelection then highlights just that child and clears the custom
				// dates.
				fragment.selectedFilter = fragment.selectedFilter != fragment.weekFilter ? fragment.weekFilter : -1;
				fragment.computeFilterRange();
				fragment.resetFilterSelection();
				fragment.loadContracts(false, 0);
				break;
			case R.id.tv_contract_latest_month: // 最近一月
				fragment.selectedFilter = fragment.selectedFilter != fragment.monthFilter ? fragment.monthFilter : -1;
				fragment.computeFilterRange();
				fragment.resetFilterSelection();
				fragment.loadContracts(false, 0);
				break;
			case R.id.tv_contract_latest_half_year: // 最近半年
				fragment.selectedFilter = fragment.selectedFilter != fragment.halfYearFilter ? fragment.halfYearFilter : -1;
				fragment.computeFilterRange();
				fragment.resetFilterSelection();
				fragment.loadContracts(false, 0);
				break;
		}
	}
}
