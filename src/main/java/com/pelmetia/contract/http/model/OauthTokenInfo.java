/*
 * Maps an OAuth token response, with the access and refresh tokens, their lifetime and the token
 * type.
 */
package com.pelmetia.contract.http.model;

import com.google.gson.annotations.Expose;

public class OauthTokenInfo {

	@Expose
	public String access_token;
	
	@Expose
	public String refresh_token;
	
	@Expose
	public long expires_in;
	
	@Expose
	public String token_type;

}
