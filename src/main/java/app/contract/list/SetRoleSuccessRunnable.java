/*
 * Delayed step of SetRoleCallback: hands the data of the accepted role reply to
 * ColleagueFragment.broadcastResult.
 */
package app.contract.list;

import com.pelmetia.contract.http.respone.ISetRoleRes;

class SetRoleSuccessRunnable implements Runnable {
    final SetRoleCallback parent;
    final ISetRoleRes res;

    SetRoleSuccessRunnable(SetRoleCallback parent, ISetRoleRes res) {
        this.parent = parent;
        this.res = res;
    }

    public void run() {
        parent.owner.broadcastResult(res.data);
    }
}
