package com.pelmetia.contract.http.model;

/**
 * 排序时用到的字符串
 */
public class SortToken {
	// 简拼
	public String simpleSpell = "";
	// 全拼
	public String wholeSpell = "";
	// 姓名
	public String chName = "";
}
