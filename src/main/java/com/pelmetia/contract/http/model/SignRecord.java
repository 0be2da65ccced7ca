/*
 * Maps one signing record: the contract, the user and receiver, the stamp used, a numeric date and
 * an operation type.
 */
package com.pelmetia.contract.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SignRecord implements Serializable {

	@Expose	
	public long contractId;
	@Expose
	public long userId;
	@Expose
	public long stampId;
	@Expose
	public String receiverAccount;
	@Expose
	public String userAccount;
	@Expose
	public long date;
	@Expose
	public String userName;
	@Expose
	public String companyName;
	@Expose
	public String stampName;
	@Expose
	public String receiverName;
	@Expose
	public int operationType;
}
