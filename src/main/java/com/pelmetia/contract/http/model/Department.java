/*
 * Serializable Gson model of a company department with its parent id and employee count.
 */
package com.pelmetia.contract.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Department implements Serializable {
    @Expose
    public long id;
    @Expose
    public long companyId;
    @Expose
    public long parentId;
    @Expose
    public String createTime;
    @Expose
    public String departmentName;
    @Expose
    public long employeeNum;
    @Expose
    public String description;

    public String sortLetters;
}
