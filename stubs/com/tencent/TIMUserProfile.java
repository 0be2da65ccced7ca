// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMUserProfile {
    final String identifier, nickName;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
        String nick = TIMManager.getInstance().nicks.get(identifier);
        this.nickName = nick == null ? "" : nick;
    }

    public String getIdentifier() { return identifier; }

    public String getNickName() { return nickName; }
}
