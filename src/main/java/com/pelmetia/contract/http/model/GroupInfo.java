/*
 * Cached facts about one group: its name, a type string, members keyed by a string, and the IM
 * SDK's receive-message option. It has only getters and setters. The member map is stored and
 * returned as the same reference, so edits made through the getter change the cached entry itself.
 */
package com.pelmetia.contract.http.model;

import com.tencent.TIMGroupReceiveMessageOpt;

import java.util.Map;

/**
 * 缓存的群信息
 */
public class GroupInfo {
    private String name;
    private String type;
    private Map<String, GroupMember> mapGroupMember;
    private TIMGroupReceiveMessageOpt messageOpt;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, GroupMember> getMapGroupMember() {
        return mapGroupMember;
    }

    public void setMapGroupMember(Map<String, GroupMember> mapGroupMember) {
        this.mapGroupMember = mapGroupMember;
    }

    public TIMGroupReceiveMessageOpt getMessageOpt() {
        return messageOpt;
    }

    public void setMessageOpt(TIMGroupReceiveMessageOpt messageOpt) {
        this.messageOpt = messageOpt;
    }
}
