/*
 * Serializable group member with local flags for delete permission and selection, both reset to
 * false in the constructor.
 */
package com.pelmetia.contract.http.model;

import android.text.TextUtils;

import common.ApiUrls;

import java.io.Serializable;

public class GroupMember implements Serializable {
    public String id;
    public String name;
    public String nicName;
    public String phone;
    public String head_img;
    public String email;
    public int status;
    public boolean isDelete;//是否能进行删除操作
    public boolean isChecked;

    public GroupMember() {
        super();
        isDelete = false;
        isChecked = false;
    }

    public String getHeadPath() {
        // An empty head_img is returned as is; otherwise it is expanded by ApiUrls.buildUserUrl.
        return TextUtils.isEmpty(head_img) ? head_img : ApiUrls.buildUserUrl(head_img);
    }

}
