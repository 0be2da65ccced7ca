/*
 * Serializable Gson model of a contract template. The affiliation field is compared against the
 * TEMPLATE_AFFI constants: 0 common, 1 self, 10 contract, 11 draft.
 */
package com.pelmetia.contract.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ContractTemplateInfo implements Serializable{

    public static final int TEMPLATE_AFFI_COMMON = 0;
    public static final int TEMPLATE_AFFI_SELF = 1;

    public static final int TEMPLATE_AFFI_CONTRACT = 10;
    public static final int TEMPLATE_AFFI_DRAFT = 11;

    /**
     * Search modes are a separate scale from affiliation even though 0 and 1 appear in both, so do
     * not mix the two sets.
     */
    public static final int TEMPLATE_SEARCH_COMMON = 0;
    public static final int TEMPLATE_SEARCH_SELF = 1;
    public static final int TEMPLATE_SEARCH_SELE_COMMON = 2;

    /**
     * uid : 9
     * content : <h2>自定义标题2</h2><p>我是添加业务模板</p>
     * pdfPath :
     * code : 11
     * regtime : 1495173265000
     * name : 测试11
     * affiliation: 0,  //0 平台模板 1其他 //10 业务模版 11草稿
     */

    @Expose
    public long uid;
    @Expose
    public String content;
    @Expose
    public String templeHtmlUrl;
    @Expose
    public String pdfPath;
    @Expose
    public long code;
    @Expose
    public long regtime;
    @Expose
    public String name;
    @Expose
    public int affiliation;

}
