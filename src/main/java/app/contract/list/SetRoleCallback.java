/*
 * Handles the reply to a role change for a staff member. A reply accepted by
 * BaseResponse.processData triggers the fragment's broadcast of the returned data 600 ms later,
 * posted on the given view; a rejected reply with a body shows its message in a snackbar.
 */
package app.contract.list;

import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ISetRoleRes;

import app.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SetRoleCallback implements Callback<ISetRoleRes> {
    final ColleagueFragment owner;
    final View view;

    SetRoleCallback(ColleagueFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public void onResponse(Call<ISetRoleRes> call, Response<ISetRoleRes> response) {
        ISetRoleRes res = response.body();
        if (BaseResponse.processData(this.owner.activity, res)) {
            this.view.postDelayed(new SetRoleSuccessRunnable(this, res), 600L);
        } else if (res != null) {
            ToastUtils.showSnackbar(this.view, res.message);
        }
        // The loading dialog closes right away in every response case, before any delayed
        // broadcast runs.
        this.owner.activity.dismissLoadingDialog();
    }

    /**
     * A network failure closes the loading dialog and says so on the same view.
     */
    public void onFailure(Call<ISetRoleRes> call, Throwable t) {
        this.owner.activity.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(this.view, R.string.error_net_connect);
    }
}
