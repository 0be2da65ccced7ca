/*
 * Click handler for a system notification row that routes by message module. Certificate notices
 * open a certificate screen or query a user, contract notices open a popup on the hosting
 * activity, and other modules do nothing.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import com.pelmetia.contract.http.model.SystemMsg;
import com.pelmetia.contract.http.model.SystemMsgData;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.ui.activity.PersonalCertificateActivity;
import com.pelmetia.contract.ui.activity.PersonalCertificateDisplayActivity;
import com.pelmetia.contract.ui.activity.SystemMsgActivity;

import app.account.AccountSession;

class SystemMsgClickListener implements View.OnClickListener {
    final SystemMsgAdapter.SystemMsgHolder holder;
    final SystemMsg message;
    final SystemMsgData data;

    SystemMsgClickListener(final SystemMsgAdapter.SystemMsgHolder holder, final SystemMsg message, final SystemMsgData data){
        this.holder = holder;
        this.message = message;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (message.module){
            case 1:
                // A missing payload gives -1, which is never 1, so the choice then rests on the
                // stored user's authorization.
                int authFlag = data == null ? -1 : data.authFlag;
                if(message.type == 1){
                    UserInfo userInfo = AccountSession.getInstance().loadUserInfo(holder.adapter.activity);
                    // The display screen opens if the payload's flag is 1 or the locally stored
                    // user is authorized; otherwise the certificate entry screen opens.
                    Class clazz = authFlag == 1 ? PersonalCertificateDisplayActivity.class : PersonalCertificateActivity.class;
                    if(userInfo != null && userInfo.isAutherized()){
                        clazz = PersonalCertificateDisplayActivity.class;
                    }
                    Intent intent = new Intent(holder.adapter.activity,clazz);
                    holder.adapter.activity.startActivity(intent);
                } else {
                    // These casts require the adapter's activity to be a SystemMsgActivity; rows
                    // without payload data do nothing.
                    if(data != null) {
                        ((SystemMsgActivity) holder.adapter.activity).queryUser(String.valueOf(data.id));
                    }
                }
                break;
            case 2:
                if(data != null) {
                    ((SystemMsgActivity) holder.adapter.activity).showPopup(data.pid,data.id);
                }
                break;
            default:
                break;
        }

    }
}
