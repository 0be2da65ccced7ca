/*
 * Reply whose nested data holds name, actorHeadPath and certificationStatus strings; a missing
 * data object makes processData return false even when the code is success.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IHeadPhoneRes extends BaseResponse{
	@Override
	public boolean isNullData() {
		return data == null;
	}
	
	@Expose
	public HeadPhoneRes data;
	
	public class HeadPhoneRes implements Serializable{
		@Expose
		public String name;
		@Expose
		public String actorHeadPath;
		@Expose
		public String certificationStatus;
	}
	
}
