/*
 * Reply carrying one PersonnalContactsInfo; processData returns false when that object is missing.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.http.model.PersonnalContactsInfo;

public class IContactInfoRes extends BaseResponse{

	@Override
	public boolean isNullData() {
		return data == null;
	}
	
	@Expose
	public PersonnalContactsInfo data;
}
