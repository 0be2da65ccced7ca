/*
 * Holds a pending friend entry from the Tencent IM SDK, and resolves its avatar path to a full
 * URL.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;

import common.ApiUrls;

import com.tencent.TIMFutureFriendType;

public class NewFriend  {


    public String identifier;
    public String certificationStatus;
    public String number;
    public String nickName;
    public String addWording;
    public String faceUrl;
    public TIMFutureFriendType type;


    public String getHeadPath(){
        // A null or empty faceUrl is returned unchanged and is not passed to the URL builder.
        return TextUtils.isEmpty(faceUrl)?faceUrl: ApiUrls.buildUserUrl(faceUrl);
    }
}
