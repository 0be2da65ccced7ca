// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMGroupMemberResult {
    final String user;
    /** 1 = done, 0 = not done (already a member / not a member). */
    final long result;

    TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }
}
