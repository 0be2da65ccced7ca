/*
 * Holds a chat user's profile fields and the status codes for registration and certification.
 * Static helpers turn server values into those codes: a certification string, or a numeric flag.
 * Other static helpers show a code as an icon on an ImageView, or as a right-hand drawable on a
 * TextView.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.R;

import java.io.Serializable;

/**
 *
 * 用户个人信息(用户中心)
 * 
  */
public class ImUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 未注册 **/
	public static final int UNREGISTERED = 0;
	/** 未认证 **/
	public static final int NOT_CERTIFIED = 1;
	/** 已认证 **/
	public static final int ALREADY_CERTIFIED = 2;
	/** 审核中**/
	public static final int REVIEW = 3;

	@Expose
	public String number;
	@Expose
	public String realname;
	@Expose
	public String actorHeadPath;
	@Expose
	public String email;
	@Expose
	public String tencentIdentifier;

	@Expose
	public int status;

	/**
	 * Only an exact "CERTIFICATED" gives ALREADY_CERTIFIED; null, "" or any other string gives
	 * NOT_CERTIFIED, so this never yields UNREGISTERED or REVIEW.
	 */
	public static int getStatus(String isAuthenticate){
		return TextUtils.equals(isAuthenticate, "CERTIFICATED")?ALREADY_CERTIFIED:NOT_CERTIFIED;
	}

	/**
	 * Only 1 maps to ALREADY_CERTIFIED; for example 0 or 2 both give NOT_CERTIFIED.
	 */
	public static int getStatus(int authFlag){
		return authFlag==1?ALREADY_CERTIFIED:NOT_CERTIFIED;
	}

	public static void setTextAutherizad(ImageView textView, int isAutherized) {
		int dran = 0;
		switch (isAutherized) {
		case UNREGISTERED:
			dran = R.mipmap.ic_unregistered;
			break;
		// REVIEW falls through and shares the unauthorized icon with NOT_CERTIFIED.
		case REVIEW:
		case NOT_CERTIFIED:
			dran = R.mipmap.ic_unauthorized;
			break;
		case ALREADY_CERTIFIED:
			dran = R.mipmap.ic_verified;
			break;
		}
		// A code outside the four constants leaves dran at 0, so the view keeps its current image.
		if (dran != 0) {
			textView.setImageResource(dran);
		}
	}

	public static void setTextAutherizad(TextView textView, int isAutherized) {
		int dran = 0;
		switch (isAutherized) {
		case UNREGISTERED:
			dran = R.mipmap.ic_unregistered;
			break;
		case REVIEW:
		case NOT_CERTIFIED:
			dran = R.mipmap.ic_unauthorized;
			break;
		case ALREADY_CERTIFIED:
			dran = R.mipmap.ic_verified;
			break;
		}
		if (dran != 0) {
			// The icon goes in the right-hand slot and clears any left, top or bottom drawable.
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, dran, 0);
		}
	}
}
