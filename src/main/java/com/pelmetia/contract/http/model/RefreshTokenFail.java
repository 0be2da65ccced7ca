/*
 * Maps the error and error_description fields of a failed token refresh.
 */
package com.pelmetia.contract.http.model;

import com.google.gson.annotations.Expose;

public class RefreshTokenFail {

	@Expose
	public String error;
	
	@Expose
	public String error_description;
}
