/*
 * Mutable holder for one row of the chat list: an IM message, one element of it, and display facts
 * kept beside it (sender name, send status, time, conversation type, custom type and map). It has
 * no logic: each getter returns what its setter stored, or null, false or 0 until set.
 */
package com.pelmetia.contract.http.model;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import java.util.Map;

/**
 * 聊天消息列表的一行
 */
public class ChatEntity {
    private TIMMessage message;
    private TIMElem elem;
    private boolean isSelf;
    private long time;
    /**
     * The IM SDK's conversation type, which tells a one-to-one row from a group row.
     */
    private TIMConversationType type;
    private String senderName;
    private TIMMessageStatus status;
    private boolean isPrivate;
    private String customType;
    /**
     * Raw Map, so keys and values are untyped and callers must cast what they read.
     */
    private Map customMap;

    public TIMMessage getMessage() {
        return message;
    }

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    public TIMElem getElem() {
        return elem;
    }

    public void setElem(TIMElem elem) {
        this.elem = elem;
    }

    public boolean getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public TIMMessageStatus getStatus() {
        return status;
    }

    public void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    /**
     * The boolean accessors are named differently: getIsSelf/setIsSelf but isPrivate/setIsPrivate.
     */
    public boolean isPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public Map getCustomMap() {
        return customMap;
    }

    public void setCustomMap(Map customMap) {
        this.customMap = customMap;
    }
}
