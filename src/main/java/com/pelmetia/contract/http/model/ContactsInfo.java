/*
 * Serializable contact entry for contract parties, with a head image URL helper.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;

import common.ApiUrls;

import java.io.Serializable;

public class ContactsInfo implements Serializable {
    public static final String ROLE_TYPE_SIGNATORY = "SIGN";
    public static final String ROLE_TYPE_PEOPLECC = "COPY";
    private static final long serialVersionUID = 1L;
    public long employeeId;
    public String name;
    public String head;
    public String phone;
    public int status;
    public String operationType;   //签署人/抄送人 SIGN/COPY
    public String indentifier;
    public ContactsInfo() {
        super();
        // Every new contact starts as a signatory (ROLE_TYPE_SIGNATORY, "SIGN") until changed to
        // COPY.
        operationType = ROLE_TYPE_SIGNATORY;
    }

    public String getHeadPath() {
        // An empty head is returned as is; otherwise it is expanded by ApiUrls.buildUserUrl.
        return TextUtils.isEmpty(head) ? head : ApiUrls.buildUserUrl(head);
    }
}
