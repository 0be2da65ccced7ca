/*
 * Reply whose data object holds lists of CompanyStaff users and Department entries, each
 * initialised empty on construction; processData checks only that the data object itself is
 * non-null, not what the lists contain.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.http.model.CompanyStaff;
import com.pelmetia.contract.http.model.Department;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ISearchEnterpriseContactRes extends BaseResponse{
	@Override
	public boolean isNullData() {
		return data == null;
	}
	@Expose
	public ICompanyStaffAndDepartmentRes data;

	public class ICompanyStaffAndDepartmentRes implements Serializable{
		@Expose
		public List<CompanyStaff> users = new ArrayList<>();
		@Expose
		public List<Department> departments = new ArrayList<>();
	}
}
