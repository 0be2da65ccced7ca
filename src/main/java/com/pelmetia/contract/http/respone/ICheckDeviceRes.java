/*
 * Reply whose nested data holds a device number, alongside CHANGE and NOCHANGE string constants; a
 * missing data object makes processData return false even on success.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ICheckDeviceRes extends BaseResponse{
	
	public static final String DEVICE_CHANGE = "CHANGE"; 

	public static final String DEVICE_NOCHANGE = "NOCHANGE"; 

	@Override
	public boolean isNullData(){
		return data == null;
	}
	
	@Expose
    public IStringStatus data;
	
	public class IStringStatus implements Serializable{
		@Expose
    	public String deviceNum;
	}
}
