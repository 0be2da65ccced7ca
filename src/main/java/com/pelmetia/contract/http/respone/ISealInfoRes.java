/*
 * Reply carrying one SealInfo; a null data field fails processData.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.http.model.SealInfo;

public class ISealInfoRes extends BaseResponse{
	@Override
	public boolean isNullData() {
		return data == null;
	}

	@Expose
	public SealInfo data;
}
