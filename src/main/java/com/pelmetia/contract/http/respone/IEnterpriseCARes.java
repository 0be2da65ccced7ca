/*
 * Reply carrying one EnterpriseCAInfo; processData returns false when it is missing.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.http.model.EnterpriseCAInfo;

public class IEnterpriseCARes extends BaseResponse {
	@Override
	public boolean isNullData() {
		return data == null;
	}

	@Expose
	public EnterpriseCAInfo data;

}
