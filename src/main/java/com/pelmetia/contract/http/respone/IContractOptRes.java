/*
 * Reply whose nested data holds readOnly and contractPersonStatus as strings; without that data
 * object, processData returns false even for a success code.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IContractOptRes extends BaseResponse{
	
	@Override
	public boolean isNullData() {
		return data == null;
	}
	
	@Expose
    public IStringStatus data;
	
	public class IStringStatus implements Serializable{
		@Expose
    	public String readOnly;
		@Expose
    	public String contractPersonStatus;
		
	}
}
