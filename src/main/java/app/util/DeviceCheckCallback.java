/*
 * Retrofit callback for the device check that UserStatusListener starts on a forced offline. It
 * reaches the context and SessionManager through that listener's fields. Only a response accepted
 * by processData with deviceNum NOCHANGE leads to a fresh IM login. Any other response, and a
 * network failure, mark groups synced, register and then unregister push with the application
 * context, and broadcast msg.action 2001.
 */
package app.util;

import android.content.Intent;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ICheckDeviceRes;
import com.tencent.android.tpush.XGPushManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeviceCheckCallback implements Callback<ICheckDeviceRes> {

    final UserStatusListener statusListener;

    DeviceCheckCallback(UserStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void onResponse(Call<ICheckDeviceRes> call, Response<ICheckDeviceRes> response) {
        ICheckDeviceRes res = response.body();
        // Because && short-circuits, res.data is read only after processData returns true.
        if (BaseResponse.processData(statusListener.context, res) && "NOCHANGE".equals(res.data.deviceNum)) {
            statusListener.sessionManager.login(statusListener.context);
        } else {
            statusListener.sessionManager.setGroupsSynced(true);
            // Only this branch stops IMMessageService; onFailure leaves it running.
            ChatManager.getInstance().stopIMService(statusListener.context);
            XGPushManager.registerPush(statusListener.context.getApplicationContext(), "*");
            XGPushManager.unregisterPush(statusListener.context.getApplicationContext());
            Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
            intent.putExtra("msg.action", 2001);
            statusListener.context.sendBroadcast(intent);
        }
    }

    @Override
    public void onFailure(Call<ICheckDeviceRes> call, Throwable t) {
        statusListener.sessionManager.setGroupsSynced(true);
        XGPushManager.registerPush(statusListener.context.getApplicationContext(), "*");
        XGPushManager.unregisterPush(statusListener.context.getApplicationContext());
        Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
        intent.putExtra("msg.action", 2001);
        statusListener.context.sendBroadcast(intent);
    }

}
