// Stand-in for AMap's marker icon: a drawable resource id.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
