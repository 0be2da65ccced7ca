/*
 * Wraps a system message: the raw Tencent IM message, its time, the module and type codes, and its
 * raw and parsed data.
 */
package com.pelmetia.contract.http.model;

import com.tencent.TIMMessage;

import java.io.Serializable;

public class SystemMsg implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public long time;

	public TIMMessage message;
	
	//情景
	public int module;
	
	public String data;

	public int type;
	
	public SystemMsgData systemMsgData;
}
