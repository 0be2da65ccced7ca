/*
 * Holds the numeric code and message shared by every server reply and classifies the code against
 * fixed constants. Subclasses add a typed data field and override isNullData, so processData can
 * reject a success code that arrived without data. processData is the combined check: it passes
 * only a successful, non-empty reply and logs the session out on an invalid token.
 */
package com.pelmetia.contract.http.respone;

import app.account.AccountSession;

import android.content.Context;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BaseResponse implements Serializable{
	
	/**
     * 成功
     */
    private static final int CODE_SUCCESS = 100000;
    /**
     * 身份校验异常
     */
    private static final int CODE_TOKEN_INVALID = 200001;
    
    private static final int CODE_TOKEN_EXPIRE = 200002;
    
    /**
     * refreshToken失效
     */
    private static final int CODE_REFRESH_TOKEN_INVALID = 200008;
    private static final int CODE_REFRESH_TOKEN_EXPIRE = 200011;
    private static final int CODE_AUTH_SECURITY = 200012;
    /**
     *未登录设备
     */
    private static final int CODE_DEVICE_NULL = 200013;
    /**
     * 签名撤销
     */
    private static final int CODE_CONTRACT_UNDO = 400014;
    /**
     * 合同已删除
     */
    private static final int CODE_CONTRACT_DELETE = 400001;
    	
    @Expose
    public int code;
    
    @Expose
    public String message;
    
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
    
    public boolean isTokenInvalid(){
    	return code == CODE_TOKEN_INVALID;
    }

    public boolean isRefreshTokenInvalid(){
    	return code == CODE_REFRESH_TOKEN_INVALID || code == CODE_REFRESH_TOKEN_EXPIRE;
    }

	public boolean isSecurityCode(){
		return code == CODE_AUTH_SECURITY;
	}
	public boolean isContractUndo() {
		return code == CODE_CONTRACT_UNDO || code == CODE_CONTRACT_DELETE;
	}
    public boolean isTokenExpire(){
    	return code == CODE_TOKEN_EXPIRE;
    }
    
    /**
     * 验证码异常 500001-509999
     */
    public boolean isSMSCodeException(){
    	// Both ends are inclusive: 500001 and 509999 count, while 510000 does not.
    	return code >= 500001 && code <= 509999;
    }
    
    /**
     * 是否为空
     */
    public boolean isNullData() {
        return false;
    }
    
    /**
     * A null response returns false with no side effect. Code 200001 triggers
     * AccountSession.logout, while other failure codes such as 200002 only return false. For
     * example, code 100000 with a null data field in a subclass returns false and does not log
     * out.
     */
    public static boolean processData(Context context, BaseResponse response) {
        if (response != null) {
            if (response.isSuccess() && !response.isNullData()) {
                return true;
            } else {
                if (response.isTokenInvalid()) {
                    AccountSession.logout(context);
                }
            }
        }
        return false;
    }
    

}
