/*
 * Serializable holder of a single history title string.
 */
package com.pelmetia.contract.http.model;

import java.io.Serializable;

public  class HistoryRecords implements Serializable{
    public String title;
}
