/*
 * Serializable counts of own and other contracts, with a local newFlag: 1 means newest, 0 means
 * not.
 */
package com.pelmetia.contract.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 描述 合同数量
 */
public class ContractNumber implements Serializable{
    public int newFlag;//1 更新 0 非更新

    @Expose
    public int self;
    @Expose
    public int other;

    public boolean isNewest(){
        return newFlag == 1;
    }

    public void setNewest(){
        newFlag = 1;
    }

    public void retNewest(){
        newFlag = 0;
    }
}
