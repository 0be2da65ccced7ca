/*
 * Holds a recipient search result with selection state and employee id, and resolves its avatar
 * path to a full URL.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;

import common.ApiUrls;

import java.io.Serializable;

public class SearchRecipient implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String number;
	public String id;
	public boolean isChecked=false;
	public int status;
	public String email;
	public String faceUrl;
	//腾讯云id
	public String tencentIdentifier;

	public long employeeId;
	public String sortLetters;
	
	public String getHeadPath(){
		// A null or empty faceUrl is returned unchanged and skips ApiUrls.buildUserUrl.
		return TextUtils.isEmpty(faceUrl)?faceUrl:ApiUrls.buildUserUrl(faceUrl);
	}
}
