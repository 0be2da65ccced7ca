/*
 * Reply carrying one OauthTokenUserInfo; processData returns false when that object is null.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.http.model.OauthTokenUserInfo;

public class IOauthAccessTokenUserInfoRes extends BaseResponse{
	
	@Override
	public boolean isNullData() {
		return data == null;
	}
	
	@Expose
	public OauthTokenUserInfo data;
}
