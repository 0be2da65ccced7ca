/*
 * Friend record with private fields and plain accessors. getFaceUrl returns the stored value,
 * while getHeadPath turns a non-empty value into a full URL.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;

import common.ApiUrls;

/**
 * 描述 好友信息
 */
public class FriendInfo {
    /**
     * mobile用户的手机号 identifier mobile对应的腾讯云的id
     */

    private String identifier;
    private String nickName;
    private String faceUrl;
    private boolean needVerify;
    private String certificationStatus;
    private String mobile;


    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getHeadPath() {
        // Null or empty faceUrl is returned unchanged; otherwise it is expanded by
        // ApiUrls.buildUserUrl, so use this for display rather than getFaceUrl.
        return TextUtils.isEmpty(faceUrl) ? faceUrl : ApiUrls.buildUserUrl(faceUrl);
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getCertificationStatus() {
        return certificationStatus;
    }

    public void setCertificationStatus(String certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
