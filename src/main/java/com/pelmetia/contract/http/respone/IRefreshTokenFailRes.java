/*
 * Reply carrying one RefreshTokenFail object; processData returns false when it is missing.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.http.model.RefreshTokenFail;

public class IRefreshTokenFailRes extends BaseResponse {
	
	@Override
	public boolean isNullData() {
		return data == null;
	}
	
	@Expose
	public RefreshTokenFail data;
	
}
