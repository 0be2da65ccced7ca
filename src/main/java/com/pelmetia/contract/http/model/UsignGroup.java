/*
 * One row of the group list: id, name, a type string, a number string, a list of image URLs and a
 * separate list of bitmaps. It has only getters and setters. The lists are kept by reference, and
 * nothing here keeps listUrl and bitmapList matched.
 */
package com.pelmetia.contract.http.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 群组列表的一行
 */
public class UsignGroup {
    private String id;
    private String name;
    private String type;
    /**
     * number is a String, so it is neither checked nor parsed here.
     */
    private String number;
    private List<String> listUrl;
    private List<Bitmap> bitmapList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<String> getListUrl() {
        return listUrl;
    }

    public void setListUrl(List<String> listUrl) {
        this.listUrl = listUrl;
    }

    public List<Bitmap> getBitmapList() {
        return bitmapList;
    }

    public void setBitmapList(List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
    }
}
