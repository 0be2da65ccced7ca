/*
 * Serializable enterprise certification summary. Status strings come from the server, while the
 * local int type uses NOT_CERTIFIED, ALREADY_CERTIFIED or REVIEW.
 */
package com.pelmetia.contract.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 描述 企业认证
 */
public class IMEnterpriseInfo implements Serializable {
    public static final int NOT_CERTIFIED = 0,
            ALREADY_CERTIFIED = 1,
            REVIEW = 2;


    @Expose
    public String status;//认证状态
    @Expose
    public String actorHeadPath;//帐号thumb头像地址
    @Expose
    public String actorId;
    @Expose
    public String actorAccount;
    @Expose
    public String name;//姓名
    @Expose
    public int employeeNum;//企业员工数
    @Expose
    public String createDate;//创建时间
    @Expose
    public String certificationStatus;//认证状态
    @Expose
    public String departmentName;//所属部门名称

    public int type;

    public IMEnterpriseInfo() {
        // Starts as NOT_CERTIFIED (0), the same value an int field gets by default.
        type = NOT_CERTIFIED;
    }

}
