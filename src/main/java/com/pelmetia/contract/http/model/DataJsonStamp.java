/*
 * Plain holder of stamp placement data; lg and la start as empty strings.
 */
package com.pelmetia.contract.http.model;

public class DataJsonStamp {
    public String lg = "";
    public String la = "";
    public long stampId;
    public String sealCord ;
    public int sealPage;
}
