/*
 * Reply whose nested data holds pid, cid and contractPersonStatus; a missing data object makes
 * processData return false despite a success code.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IContractCreateRes extends BaseResponse{
	@Override
	public boolean isNullData(){
		return data == null;
	}
	
	@Expose
    public ICreateContract data;
	
	public class ICreateContract implements Serializable{
		@Expose
		public long pid;
		@Expose
		public long cid;
		@Expose
		public String contractPersonStatus;
	}
}
