/*
 * Exposed fields of temporary storage credentials, plus the bucket, folder and contract path; the
 * capitalized names must match the JSON keys.
 */
package com.pelmetia.contract.http.model;

import com.google.gson.annotations.Expose;

/**
 * 描述 获取token
 */
public class FederationToken {

    @Expose
    public String Expiration;
    @Expose
    public String AccessKeyId;
    @Expose
    public String AccessKeySecret;
    @Expose
    public String SecurityToken;
    @Expose
    public String bucketName;//桶名称
    @Expose
    public String folder;//用户id
    @Expose
    public String contractPath;
}
