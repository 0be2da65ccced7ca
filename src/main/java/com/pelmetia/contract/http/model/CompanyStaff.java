/*
 * Serializable model of a company staff member. It combines exposed server fields with local UI
 * state (isChecked, sortLetters). Instance helpers give a display name with an account fallback
 * and a full head image URL. Static helpers set the visibility of role badges and pick a
 * certification icon from the status string.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.ApiUrls;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.R;

import java.io.Serializable;

public class CompanyStaff implements Serializable{

    public static final String CERTIFICATED = "CERTIFICATED";
    public static final String UNCERTIFICATED = "UNCERTIFICATED";
    public static final String COMMIT = "COMMIT";

    @Expose
    public String certificationStatus;
    @Expose
    public long employeeId;
    @Expose
    public String actorAccount;
    @Expose
    public long actorId;
    @Expose
    public String actorHeadPath;
    @Expose
    public String email;
    @Expose
    public String realName;
    @Expose
    public String name;
    @Expose
    public String status;
    @Expose
    public String tencentIdentifier;
    @Expose
    public boolean admin;
    @Expose
    public boolean boss;

    public boolean isChecked;

    public String getName() {
        // A null or empty name falls back to actorAccount.
        return TextUtils.isEmpty(name) ? actorAccount : name;
    }
    public String getHeadPath() {
        // A null or empty path is returned unchanged; any other value is expanded by
        // ApiUrls.buildUserUrl.
        return TextUtils.isEmpty(actorHeadPath) ? actorHeadPath : ApiUrls.buildUserUrl(actorHeadPath);
    }
    public String sortLetters;  //显示数据拼音的首字母

    public CompanyStaff (){
        super();
        isChecked = false;
    }

    public static void setTextRole(TextView tvRole, TextView tvAdd, boolean isBoss, boolean isAdmin) {
        // If either view is null, nothing is changed.
        if (null == tvRole || null == tvAdd) return;

        tvRole.setVisibility(isBoss ? View.VISIBLE : View.GONE);
        tvAdd.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
    }

    public static void setTextAutherizad(ImageView img, String certificationStatus) {
        int resId = 0;
        // null is mapped to "" because a switch on a null String throws NullPointerException.
        // COMMIT shares the unauthorized icon with UNCERTIFICATED.
        switch (certificationStatus == null ? "" : certificationStatus) {

            case CERTIFICATED:
                resId = R.mipmap.ic_verified;
                break;
            case UNCERTIFICATED:
            case COMMIT:
                resId = R.mipmap.ic_unauthorized;
                break;
        }

        // An unknown status leaves the image as it was; img must not be null when the status
        // matches.
        if(0 != resId){
            img.setImageResource(resId);
        }
    }

}
