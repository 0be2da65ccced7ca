/*
 * Scrolls the department list to the first row in the section of the letter touched on the side
 * bar; -1 means no such row, and the list stays put.
 */
package app.contract.list;

import com.pelmetia.contract.widgets.SideBar;

class DepartmentSideBarListener implements SideBar.OnLetterChangedListener {
	final DepartmentFragment fragment;

	DepartmentSideBarListener(DepartmentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLetterChanged(String letter) {
		// 该字母首次出现的位置
		int position = fragment.departmentAdapter.getPositionForSection(letter.charAt(0));
		if (position != -1) {
			fragment.listView.setSelection(position);
		}
	}
}
