/*
 * Delayed step of SetRoleCallback: sends the selection broadcast through the parent's activity,
 * carrying the data from the successful role-change reply.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.ISetRoleRes;

class SetRoleRunnable implements Runnable {

    final SetRoleCallback parent;
    final ISetRoleRes response;

    SetRoleRunnable(SetRoleCallback parent, ISetRoleRes response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        parent.activity.sendSelectionBroadcast(response.data);
    }
}
