/*
 * Holds the signed-in user's profile, with a certification status kept as one of three strings.
 * Boolean checks and a display helper compare that status with the constants. Display-name and
 * avatar helpers fall back when fields are empty.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;
import android.widget.TextView;

import common.ApiUrls;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.R;

import java.io.Serializable;

/**
 *
 * 用户个人信息(用户中心)
 * 
 */
public class UserInfo implements Serializable {

	@Expose
	public String actorAccount;
	@Expose
	public String realName;
	@Expose
	public String email;

	public static final String CERTIFICATED = "CERTIFICATED";
	public static final String UNCERTIFICATED = "UNCERTIFICATED";
	public static final String COMMIT = "COMMIT";

	//腾讯云id
	@Expose
	public String tencentIdentifier;

	public int userType;

	@Expose
	public int emailBing;

	@Expose
	public long actorId;

	@Expose
	public long createDate;

	@Expose
	public String actorHeadPath;

	@Expose
	public String createOwner;

	@Expose
	public String tencentSignature;

	@Expose
	public String certificationStatus;

	@Expose
	public String passwordStrength;

	@Expose
	public String signaturePasswordStrength;

	public boolean isAutherized(){
		// A null status, or any value besides these three constants, makes isAutherized, isCommit
		// and isUnCertificated all false.
		return CERTIFICATED.equals(certificationStatus);
	}

	public boolean isCommit(){
		return COMMIT.equals(certificationStatus);
	}

	public boolean isUnCertificated(){
		return UNCERTIFICATED.equals(certificationStatus);
	}

	/**
	 * An unknown value leaves both the text and its colour unchanged. The colour is set before the
	 * text.
	 */
	public static void setTextAutherizad(TextView textView, String isAutherized) {
		int dran = 0;
		int color = 0;
		// A switch on a null String throws NullPointerException, so null is mapped to "", which
		// matches no case.
		switch (isAutherized == null ? "" : isAutherized) {
			case UNCERTIFICATED:
					dran = R.string.unauthorized;
				color = R.color.four_color;
				break;
			case COMMIT:
					dran = R.string.audit;
				color = R.color.seven_color;
				break;
			case CERTIFICATED:
					dran = R.string.authenticated;
				color = R.color.eight_color;
				break;
		}
		if (color != 0) {
			// color holds a resource id, so it is resolved through Resources before it is applied.
			textView.setTextColor(textView.getResources().getColor(color));
		}
		if (dran != 0) {
			textView.setText(dran);
		}
	}

	public String getName(){
		// Falls back to actorAccount when realName is null or empty.
		return TextUtils.isEmpty(realName)?actorAccount:realName;
	}

	public String getHeadPath(){
        // A null or empty actorHeadPath is returned unchanged; otherwise it goes through
        // ApiUrls.buildUserUrl.
        return TextUtils.isEmpty(actorHeadPath)?actorHeadPath: ApiUrls.buildUserUrl(actorHeadPath);
    }
}
