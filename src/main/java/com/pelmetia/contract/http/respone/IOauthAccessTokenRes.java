/*
 * Reply carrying one OauthTokenInfo; a null data field makes processData return false.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.http.model.OauthTokenInfo;

public class IOauthAccessTokenRes extends BaseResponse{
	
	@Override
	public boolean isNullData() {
		return data == null;
	}
	
	@Expose
	public OauthTokenInfo data;
}
