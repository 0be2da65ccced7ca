/*
 * One row of the recent-conversations list. It holds a name and nick, the latest IM message, a
 * group flag, a count, the header, certification status and mobile, plus a list of image URLs and
 * a separate list of bitmaps. Apart from getHeadPath, every accessor only stores or returns its
 * field.
 */
package com.pelmetia.contract.http.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.TIMMessage;

import common.ApiUrls;

import java.util.List;

/**
 * 最近会话列表的一行
 */
public class RecentEntity {
    private String name;
    private String nick;
    private TIMMessage message;
    private boolean bGroupMsg;
    private long count;
    private String header;
    private String certificationStatus;
    private String mobile;
    /**
     * urlList and bitmapList are independent; nothing here keeps their sizes or order matched.
     */
    private List<String> urlList;
    private List<Bitmap> bitmapList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public TIMMessage getMessage() {
        return message;
    }

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    public boolean isbGroupMsg() {
        return bGroupMsg;
    }

    public void setbGroupMsg(boolean bGroupMsg) {
        this.bGroupMsg = bGroupMsg;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * A null or empty header is returned as it is, so null stays null and "" stays "". Any other
     * value goes through ApiUrls.buildUserUrl to give a full path, and header keeps the raw value.
     */
    public String getHeadPath() {
        return TextUtils.isEmpty(header) ? header : ApiUrls.buildUserUrl(header);
    }

    public String getCertificationStatus() {
        return certificationStatus;
    }

    public void setCertificationStatus(String certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public List<Bitmap> getBitmapList() {
        return bitmapList;
    }

    public void setBitmapList(List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
    }
}
