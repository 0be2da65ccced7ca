/*
 * Carries the content of a popup entry, with a remote image URL or a local image as an int.
 */
package com.pelmetia.contract.http.model;

public class PopupWindowData {

	public String content;
	
	public String id;
	
	public String img_url;
	
	public String remark;
	
	public String type;
	
	public int local_img_url;
}
