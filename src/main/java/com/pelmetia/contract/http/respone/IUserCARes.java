/*
 * Reply carrying one UserCAInfo; processData returns false when it is absent.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.http.model.UserCAInfo;

public class IUserCARes extends BaseResponse {
	@Override
	public boolean isNullData() {
		return data == null;
	}

	@Expose
	public UserCAInfo data;
}
