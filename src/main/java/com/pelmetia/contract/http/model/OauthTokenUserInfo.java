/*
 * Maps an OAuth token response that also carries the user's profile, held here as a raw, unparsed
 * string.
 */
package com.pelmetia.contract.http.model;

import com.google.gson.annotations.Expose;

public class OauthTokenUserInfo {

	@Expose
	public String access_token;
	
	@Expose
	public String refresh_token;
	
	@Expose
	public long expires_in;
	
	@Expose
	public String token_type;
	
	@Expose
	public String userInfo;
}
