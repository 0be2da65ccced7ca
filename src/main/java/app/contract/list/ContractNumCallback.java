/*
 * Takes the contract count from the call started by ContractListFragment.refreshStats, stores it
 * in AccountSession and calls notifyDataSetChanged on the adapter if it exists. statsRequest is
 * cleared on success, on a rejected reply and on failure, so refreshStats can send again.
 */
package app.contract.list;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractNumRes;

import app.account.AccountSession;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContractNumCallback implements Callback<IContractNumRes> {
    final ContractListFragment fragment;

    ContractNumCallback(ContractListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<IContractNumRes> call, Response<IContractNumRes> response) {
        IContractNumRes result = response.body();
        if (BaseResponse.processData(fragment.activity, result)) {
            AccountSession.getInstance().setContractNumber(result.data);
            if (null != fragment.adapter) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
        fragment.statsRequest = null;
    }

    @Override
    public void onFailure(Call<IContractNumRes> call, Throwable t) {
        fragment.statsRequest = null;
    }
}
