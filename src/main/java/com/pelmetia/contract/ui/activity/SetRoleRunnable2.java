/*
 * Delayed step of SetRoleCallback2. When run, it reaches the activity through the parent callback
 * and broadcasts the data of the role reply that the callback received.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.ISetRoleRes;

/**
 * Delayed Runnable executed after setEmployeeAsAdmin or setEmployeeAsBoss success.
 */
class SetRoleRunnable2 implements Runnable {

    final SetRoleCallback2 parent;
    final ISetRoleRes result;

    SetRoleRunnable2(SetRoleCallback2 parent, ISetRoleRes result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        parent.activity.broadcastResult(result.data);
    }
}
