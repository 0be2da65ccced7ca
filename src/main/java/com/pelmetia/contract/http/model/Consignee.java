/*
 * Serializable Gson model of a contract consignee: ids, contact details, status, operation type,
 * send time and content, each marked @Expose.
 */
package com.pelmetia.contract.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Consignee implements Serializable {
    @Expose
    public long id;
    @Expose
    public long contractId;
    @Expose
    public String name;
    @Expose
    public String mobile;
    @Expose
    public String email;
    @Expose
    public String status;
    @Expose
    public String operationType;
    @Expose
    public long sendTime;
    @Expose
    public String content;
}
