/*
 * Dialog button that asks ColleagueFragment to update the role of the staff member captured at
 * construction, passing the fragment's empty view and that member's employee id.
 */
package app.contract.list;

import android.content.DialogInterface;

import com.pelmetia.contract.http.model.CompanyStaff;

class RemoveStaffClickListener implements DialogInterface.OnClickListener {
    final ColleagueFragment owner;
    final CompanyStaff staff;

    RemoveStaffClickListener(ColleagueFragment owner, CompanyStaff staff) {
        this.owner = owner;
        this.staff = staff;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.owner.updateStaffRole(this.owner.emptyView, this.staff.employeeId);
    }
}
