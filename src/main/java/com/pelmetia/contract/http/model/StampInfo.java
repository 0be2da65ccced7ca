/*
 * Describes a stamp placed on a contract, with its page, its position string and its
 * acknowledgement status. Status and type checks compare strings with constants. The image path
 * resolves to a full stamp URL only when it is non-empty.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;

import common.ApiUrls;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StampInfo implements Serializable {

	public final static String UNACKED = "UNACKED";
	// 对章
	public final static String ACKED = "ACKED";

	// 图章id
	@Expose
	public long stampId;
	@Expose
	public String type;
	// 图章名称
	@Expose
	public String name;
	// 图章路径
	@Expose
	public String path;
	@Expose
	public String sealCord;
	@Expose
	public int sealPage;
	@Expose
	public String tsignStatus;

	// 判断是否为未对章图章
	public boolean isUnAckedStamp() {
		// A null tsignStatus or any status other than "UNACKED" gives false.
		if (UNACKED.equals(tsignStatus)) {
			return true;
		}
		return false;
	}

	public void setAckedStamp(String tsignStatus) {
		// Stores whatever value is passed, for example ACKED, with no check.
		this.tsignStatus = tsignStatus;
	}

	public boolean isPerson(){
		// Compares with a "PERSON" literal; a null type gives false.
		if("PERSON".equals(type))
			return true;
		else
			return false;
	}

	public String getAbsPath(){
        // A null or empty path is returned unchanged; otherwise it goes through the stamp URL
        // builder.
        return TextUtils.isEmpty(path)?path:ApiUrls.buildStampUrl(path);
    }
}
