/*
 * Reply whose nested data holds a status string; a missing data object makes processData fail even
 * on a success code.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IAuthenticationRes extends BaseResponse{
	
	@Override
	public boolean isNullData() {
		return data == null;
	}
	@Expose
    public ICAtatus data;
	
	public class ICAtatus implements Serializable{
		@Expose
		public String status;
	}
}
