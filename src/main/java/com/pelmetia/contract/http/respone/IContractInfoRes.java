/*
 * Reply carrying a single ContractMgrInfo; a null data field makes processData return false.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.http.model.ContractMgrInfo;

public class IContractInfoRes extends BaseResponse{
	
	@Override
	public boolean isNullData() {
		return data == null;
	}
	
	@Expose
	public ContractMgrInfo data;
}
