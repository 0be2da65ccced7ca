/*
 * Reply carrying one ContractNumber; processData returns false when it is absent.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.http.model.ContractNumber;

public class IContractNumRes extends BaseResponse{
	@Override
	public boolean isNullData() {
		return data == null;
	}
	
	@Expose
	public ContractNumber data;
}
