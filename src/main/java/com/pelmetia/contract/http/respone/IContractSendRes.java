/*
 * Reply whose data holds contractPersonStatus and a list of contractId-userId pairs; processData
 * checks only that the data object exists, so a null pair list still passes.
 */
package com.pelmetia.contract.http.respone;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class IContractSendRes extends BaseResponse{
	
	@Override
	public boolean isNullData(){
		return data == null;
	}
	@Expose	
	public IContractSend data;
	
	public class IContractSend implements Serializable{
		@Expose
		public String contractPersonStatus;	
		@Expose
		public ArrayList<IContractMap> contractToUser;	

	}
	
	public class IContractMap implements Serializable{
		@Expose
		public long contractId;
		@Expose
		public long userId;
	}
}
