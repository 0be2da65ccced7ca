/*
 * Holds a friend entry with selection state and IM identity, and resolves its avatar path to a
 * full URL.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;

import common.ApiUrls;

import java.io.Serializable;

public class UsignFriend implements Serializable {
	private static final long serialVersionUID = 1L;
	public String nickName;
	public String number;
	public boolean isChecked=false;
	public int status;
	public String email;
	public String faceUrl;
	//腾讯云id
	public String tencentIdentifier;
	public String sortLetters;

	public String getHeadPath(){
		// A null or empty faceUrl is returned unchanged, so no URL is built for it.
		return TextUtils.isEmpty(faceUrl)?faceUrl:ApiUrls.buildUserUrl(faceUrl);
	}
}
