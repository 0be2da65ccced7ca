/*
 * Reply carrying a plain string; processData fails when that string is null.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;

public class ISetRoleRes extends BaseResponse{

	@Override
	public boolean isNullData() {
		return data == null;
	}
	
	@Expose
	public String data;
}
