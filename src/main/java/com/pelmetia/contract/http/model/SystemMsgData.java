/*
 * Holds the parsed payload of a system message, with ids, a string timestamp, a title and text,
 * and an auth flag.
 */
package com.pelmetia.contract.http.model;

import java.io.Serializable;

public class SystemMsgData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public long id;
	
	public long pid;
	
	public String timeStamp;
	
	public String message;
	
	public String title;

	public String realName;

	public int authFlag;
}
