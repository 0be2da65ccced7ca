/*
 * Holds a phone contact with sort keys, selection state and IM identity, and resolves its avatar
 * to a full URL.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;

import common.ApiUrls;

import java.io.Serializable;

public class MobileContacts implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String number;
	public String sortKey;
	public String id;
	public boolean isChecked=false;
	public int status;
	public String email;
	public String faceUrl;
	public String realName;
	public String sortLetters;
	//腾讯云id
	public String tencentIdentifier;
	/**
	 * Created with every field set to an empty string, so it is non-null unless it is reassigned.
	 */
	public SortToken sortToken = new SortToken();

	public String getHeadPath(){
		// A null or empty faceUrl is returned unchanged, so null stays null and "" stays ""; any
		// other value goes through ApiUrls.buildUserUrl.
		return TextUtils.isEmpty(faceUrl)?faceUrl: ApiUrls.buildUserUrl(faceUrl);
	}
}
