/*
 * Callback for the cancelRemind request: it holds context, pid and tid from construction until the
 * response arrives.
 */
package app.contact.api;

import android.content.Context;

import com.pelmetia.contract.http.respone.IContractRemindRes;

import contract.sign.ContractInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the result of cancelRemind. It forwards the remind value to
 * ContractInfo.sendNoticeMessage.
 */
final class RemindCallback implements Callback<IContractRemindRes>{

    final Context context;
    final long pid;
    final long tid;
    RemindCallback(Context context, long pid, long tid){
        this.context = context;
        this.pid = pid;
        this.tid = tid;
    }
    @Override
    public void onResponse(Call<IContractRemindRes> call, Response<IContractRemindRes> response) {
        IContractRemindRes res = response.body();
        // A null body, as Retrofit gives for a non-2xx response, or an unsuccessful or data-less
        // result sends no notice.
        if (res != null) {
            if (res.isSuccess() && res.data != null) {
                ContractInfo.sendNoticeMessage(context, pid, tid, res.data.remind);
            }
        }
    }

    /**
     * Failures are ignored, so no notice is sent and nothing reaches the caller.
     */
    @Override
    public void onFailure(Call<IContractRemindRes> call, Throwable t) {

    }
}
