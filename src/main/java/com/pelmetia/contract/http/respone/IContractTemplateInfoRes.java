/*
 * Reply carrying one ContractTemplateInfo; processData returns false when the data field is null.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.http.model.ContractTemplateInfo;

public class IContractTemplateInfoRes extends BaseResponse{
	
	@Override
	public boolean isNullData() {
		return data == null;
	}
	
	@Expose
	public ContractTemplateInfo data;
}
