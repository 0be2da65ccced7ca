/*
 * Serializable model of the user's enterprise membership and certification. Role checks look for
 * role names inside the employeeRoles string. Static helpers map a certification status to an
 * icon, or to a text and a color. Null or unknown statuses change nothing.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import common.ApiUrls;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.R;

import java.io.Serializable;

public class EnterpriseInfo implements Serializable {

    /**
     *     账户角色"user", 企业员工 “employee”, 企业部门管理者"personalManager", 老板"companyBoss"
     * */
    public static final String ROLE_EMPLOYEE = "employee";
    public static final String ROLE_USER = "user";
    public static final String ROLE_MANAGER = "personalManager";
    public static final String ROLE_COMPANY_BOSS = "companyBoss"; //老板

    public static final String UNCERTIFICATED = "UNCERTIFICATED" ;//未开通
    public static final String COMMIT = "COMMIT" ;//提交
    public static final String CERTIFICATED = "CERTIFICATED" ;//已开通

    @Expose
    public String employeeRoles;
    @Expose
    public String companyIndustry;
    @Expose
    public String createOwner;
    @Expose
    public String certificationStatus;
    @Expose
    public String actorAccount;
    @Expose
    public long actorId;
    @Expose
    public String actorHeadPath;

    @Expose
    public String setBossAuth;

    /**
     * 根据角色判断是否为老板
     */

    public boolean isBoss() {
        // A substring test, so "employee,companyBoss" counts as boss; a null or empty value does
        // not.
        return !TextUtils.isEmpty(employeeRoles) && employeeRoles.contains(ROLE_COMPANY_BOSS);
    }
    /**
     * 根据角色判断是否为管理员
     */
    public boolean isManager() {
        // Same substring test for "personalManager".
        return !TextUtils.isEmpty(employeeRoles) && employeeRoles.contains(ROLE_MANAGER);
    }

    public String getHeadPath() {
        // An empty path is returned as is; otherwise it is expanded by ApiUrls.buildUserUrl.
        return  TextUtils.isEmpty(actorHeadPath)?actorHeadPath:ApiUrls.buildUserUrl(actorHeadPath);
    }

    public boolean isUnautherized(){
        // Only an exact "UNCERTIFICATED" returns true; null or COMMIT return false.
        return UNCERTIFICATED.equals(certificationStatus);
    }

    public static void setTextAutherizad(ImageView img, String certificationStatus) {
        int res = 0;
        // null is mapped to "" because a switch on a null String throws NullPointerException.
        switch (certificationStatus == null ? "" : certificationStatus) {

            case CERTIFICATED:
                res = R.mipmap.ic_usign_verified;
                break;
            case UNCERTIFICATED:
                res = R.mipmap.ic_unauthorized;
                break;
            case COMMIT:
                res = R.mipmap.ic_review;
                break;
        }

        // An unknown status leaves the image as it was.
        if (0 != res) {
            img.setImageResource(res);
        }
    }
    public static void setTextAutherizadFont(TextView resTxt, String certificationStatus) {
        int resString = 0;
        int resColor = 0;
        // Each known status sets both a string and a color resource; unknown or null statuses set
        // neither.
        switch (certificationStatus == null ? "" : certificationStatus) {

            case CERTIFICATED:
                resString = R.string.authenticated;
                resColor = R.color.eight_color;
                break;
            case UNCERTIFICATED:
                resString = R.string.unauthorized;
                resColor = R.color.four_color;
                break;
            case COMMIT:
                resString = R.string.audit;
                resColor = R.color.seven_color;
                break;
        }
        if (0 != resColor) {
            // The color resource is resolved through the TextView's own Resources.
            resTxt.setTextColor(resTxt.getResources().getColor(resColor));
        }
        if (0 != resString) {
            resTxt.setText(resString);
        }
    }
}
