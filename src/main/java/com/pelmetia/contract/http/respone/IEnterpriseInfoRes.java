/*
 * Reply carrying a single EnterpriseInfo; a null data field fails processData.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.http.model.EnterpriseInfo;

public class IEnterpriseInfoRes extends BaseResponse{

	@Override
	public boolean isNullData() {
		return data == null;
	}
	
	@Expose
	public EnterpriseInfo data;
}
