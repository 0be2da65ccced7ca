/*
 * Holds a recent chat contact, and resolves its avatar path to a full URL.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;

import common.ApiUrls;

public class RecentContact {

    public String name;
    public String mobile;
    public String email;
    //腾讯云id
    public String indentifier;
    public String head_img;
    public String certificationStatus;

    public String getHeadPath(){
        // A null or empty head_img is returned unchanged, so no URL is built for it.
        return TextUtils.isEmpty(head_img)?head_img: ApiUrls.buildUserUrl(head_img);
    }
}
