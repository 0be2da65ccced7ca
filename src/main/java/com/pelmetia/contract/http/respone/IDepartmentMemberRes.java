/*
 * Reply carrying CompanyStaff members as a List; a null list makes processData return false.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.http.model.CompanyStaff;

import java.util.List;

public class IDepartmentMemberRes extends BaseResponse {
	@Override
	public boolean isNullData() {
		return data == null;
	}

	@Expose
	public List<CompanyStaff> data;
}
