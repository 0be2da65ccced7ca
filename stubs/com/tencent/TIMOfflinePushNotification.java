// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMOfflinePushNotification {
    final String content;

    TIMOfflinePushNotification(String content) { this.content = content; }

    public String getContent() { return content; }
}
