/*
 * Turns a day picked in the date dialog into a custom start or end time on the fragment. A start
 * becomes that day's 00:00:00 and an end becomes 23:59:59. If both ends are set and the start
 * lands after the end, it shows a snackbar and clears only the side just picked. A valid pick is
 * shown in its text view and clears any preset range highlight. The custom times only become the
 * active filter when confirm is pressed in ContractFilterClickListener.
 */
package app.contract.list;

import com.pelmetia.contract.R;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.util.ToastUtils;

class ContractDateSetListener implements DatePickerDialog.OnDateSetListener {
	final ContractFinishFragment fragment;
	final int type;

	ContractDateSetListener(ContractFinishFragment fragment, int type) {
		this.fragment = fragment;
		this.type = type;
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
		// 计算毫秒数
		GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
		// Only pickStart (0) counts as a start; any other type, pickEnd included, is handled as an
		// end date.
		if (type == fragment.pickStart) {
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			fragment.selectedStartTime = calendar.getTimeInMillis();
			// Zero means that side is unset, so the order check runs only once both ends are
			// chosen. Picking a start day after the chosen end day is rejected here, and the
			// return also skips the deselect loop below.
			if (fragment.selectedStartTime > 0 && fragment.selectedEndTime > 0) {
				if (fragment.selectedStartTime > fragment.selectedEndTime) {
					ToastUtils.showSnackbarResource(fragment.recyclerView, R.string.desc_timer_greater_than);
					fragment.selectedStartTime = 0;
					fragment.tvTimeStart.setText("");
					return;
				}
			}
			// monthOfYear is zero-based, so the third month arrives as 2 and is shown as 3.
			fragment.tvTimeStart.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
		} else {
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			fragment.selectedEndTime = calendar.getTimeInMillis();
			if (fragment.selectedStartTime > 0 && fragment.selectedEndTime > 0) {
				if (fragment.selectedStartTime > fragment.selectedEndTime) {
					ToastUtils.showSnackbarResource(fragment.recyclerView, R.string.desc_timer_greater_than);
					fragment.selectedEndTime = 0;
					fragment.tvTimeEnd.setText("");
					return;
				}
			}
			fragment.tvTimeEnd.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
		}
		// 取消其他的选择
		fragment.selectedFilter = -1;
		// With selectedFilter at -1 no index matches, so every preset child is deselected and a
		// custom date and a preset are not highlighted together.
		int childCount = fragment.llFilterChildren.getChildCount();
		for (int i = 0; i < childCount; i++) {
			fragment.llFilterChildren.getChildAt(i).setSelected(fragment.selectedFilter == i);
		}
	}
}
