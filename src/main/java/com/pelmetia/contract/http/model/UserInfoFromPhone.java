/*
 * Carries a user's avatar path and a numeric certification status.
 */
package com.pelmetia.contract.http.model;

import java.io.Serializable;

/**
 *
 * 用户个人信息(用户中心)
 * 
  */
public class UserInfoFromPhone implements Serializable {

	public String actorHeadPath;

	public int certificationStatus;

}
