/*
 * Maps identity verification data: the real name, the ID number and three image paths.
 */
package com.pelmetia.contract.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 *
 * 用户身份证认证信息(认证中心)
 * 
 */
public class UserCAInfo implements Serializable {

	@Expose
	 public String realName;
	@Expose
	 public String identityNum;
	@Expose
	 public String frontPath;
	@Expose
	 public String backPath;
	@Expose
	 public String holdPath;
}
