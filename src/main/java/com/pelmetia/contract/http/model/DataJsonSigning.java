/*
 * Plain holder of signing device details; all are strings, with no annotations.
 */
package com.pelmetia.contract.http.model;

public class DataJsonSigning {
    public String deviceType;
    public String latitude;
    public String longitude;
    public String mac ;
}
