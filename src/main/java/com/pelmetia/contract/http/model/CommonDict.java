/*
 * Serializable Gson model of one dictionary entry, holding a catalog, label and value string, each
 * marked @Expose.
 */
package com.pelmetia.contract.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CommonDict implements Serializable{
    /**
     * catalog : 2_PLDX_YWMS
     * label : 利润顶线(业务描述：输入数字，一行)
     * value : 1000
     */
    @Expose
    public String catalog;
    @Expose
    public String label;
    @Expose
    public String value;
}
