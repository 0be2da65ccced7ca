/*
 * Holds a contact's profile and company list, with a fallback display name and an avatar URL
 * resolver.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;

import common.ApiUrls;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 用户个人信息(用户中心)
 * 
 */
public class PersonnalContactsInfo implements Serializable {

	@Expose
	public String actorAccount;
	@Expose
	public String name;
	@Expose
	public String email;
	@Expose
	public String actorHeadPath;
	@Expose
	public int certificationStatus;

	@Expose
	public List<IMEnterpriseInfo> companys;

	public String getName(){
		// Falls back to actorAccount when name is null or empty, so the result is null only if
		// both are missing.
		return TextUtils.isEmpty(name)?actorAccount:name;
	}

	public String getHeadPath(){
		// A null or empty actorHeadPath is returned unchanged, so no URL is built for it.
		return TextUtils.isEmpty(actorHeadPath)?actorHeadPath: ApiUrls.buildUserUrl(actorHeadPath);
	}
}
