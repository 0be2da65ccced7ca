/*
 * Describes a seal from the server, with its owner type, its kind and its image path. Boolean
 * checks compare the string fields with fixed constants. The image path is resolved to a full
 * stamp URL only when it is non-empty.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;

import common.ApiUrls;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SealInfo implements Serializable {

    // 图章
    public final static String VIRTUALSTAMP = "VIRTUALSTAMP";

    public final static String STAMP_TYPE_PERSON = "PERSON";
    public final static String STAMP_TYPE_COMPANY = "COMPANY";

    // 图章id
    @Expose
    public long stampId;
    // 图章类型 PERSON个人or COMPANY公司
    @Expose
    public String type;
    // 图章名称
    @Expose
    public String name;
    // 图章路径
    @Expose
    public String path;
    // 图章类型
    @Expose
    public String stampType;

    @Expose
    public String virtualStamp;

    @Expose
    public String companyName;
    // 判断是否为虚拟图章
    public boolean isVirtualStamp() {
        // The constant goes on the left, so a null virtualStamp gives false instead of throwing.
        if (VIRTUALSTAMP.equals(virtualStamp)) {
            return true;
        }
        return false;
    }

    // 判断是否为手绘图章
    public boolean isSketching(){
        // True only for the exact value "FREEHAND"; a null or other stampType is false.
        if("FREEHAND".equals(stampType)){
            return true;
        }else
            return false;
    }

    public boolean isPerson(){
        // Compares type, not stampType; for example, type "COMPANY" or null gives false.
        if(STAMP_TYPE_PERSON.equals(type))
            return true;
        else
            return false;
    }

    public String getStampPath() {
        // Uses the stamp URL builder, not the user one; a null or empty path is returned
        // unchanged.
        return TextUtils.isEmpty(path)?path: ApiUrls.buildStampUrl(path);
    }
}
