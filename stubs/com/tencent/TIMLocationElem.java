// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMLocationElem extends TIMElem {
    double latitude, longitude;
    String desc = "";

    public TIMLocationElem() { super(TIMElemType.Location); }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLatitude() { return latitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public double getLongitude() { return longitude; }

    public void setDesc(String desc) { this.desc = desc; }

    public String getDesc() { return desc; }
}
