/*
 * Reply whose nested data holds a single remind string; a missing data object makes processData
 * return false.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IContractRemindRes extends BaseResponse {

	@Override
	public boolean isNullData() {
		return data == null;
	}
	
	@Expose
    public IStringStatus data;
	
	public class IStringStatus implements Serializable{
		@Expose
    	public String remind;
	}
}
