package com.pelmetia.contract.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 描述 实体类
 */
public class EnterpriseCAInfo implements Serializable{

    /**
     * 营业执照名称
     * */
    @Expose
    public String companyLicense;

    /**
     * 营业执照地址
     * */
    @Expose
    public String licensePath;

    /**
     * 身份证号码
     * */
    @Expose
    public String identityNum;

    /**
     * 身份证正面
     * */
    @Expose
    public String frontPath;

    /**
     * 身份证反面
     * */
    @Expose
    public String backPath;

    /**
     * 授权书地址
     * */
    @Expose
    public String letterPath;

    /**
     * 真实姓名
     * */
    @Expose
    public String realName;


    /**
     * 公司名称
     * */
    @Expose
    public String companyName;

    /**
     * 公司行业
     * */
    @Expose
    public String companyIndustry;

    /**
     * 公司规模
     * */
    @Expose
    public String companyScale;

}
