/*
 * Holds a contact search result with selection state, and prefers the real name for display and
 * resolves the avatar to a URL.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;

import common.ApiUrls;

import java.io.Serializable;

public class SearchContacts implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String realName;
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

	public String getName(){
		// Returns name when realName is null or empty; for example, realName "" and name "abc"
		// give "abc".
		return TextUtils.isEmpty(realName)?name:realName;
	}

	public String getHeadPath(){
		// A null or empty faceUrl is returned unchanged, so no URL is built for it.
		return TextUtils.isEmpty(faceUrl)?faceUrl: ApiUrls.buildUserUrl(faceUrl);
	}
}
