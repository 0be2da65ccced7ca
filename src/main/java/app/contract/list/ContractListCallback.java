/*
 * Handles the reply to a contract-list call started by ContractListFragment.loadContracts and
 * writes the result into the fragment's shared fields. A requestTime of 0 marks a first-page load,
 * so the list is replaced; any other value appends the next page. The request field is cleared and
 * both the dialog and the refresh spinner are stopped on success and on failure, which lets the
 * next load start.
 */
package app.contract.list;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContractListCallback implements Callback<IContractListRes> {
    final ContractListFragment fragment;
    final long requestTime;

    ContractListCallback(ContractListFragment fragment, long requestTime) {
        this.fragment = fragment;
        this.requestTime = requestTime;
    }

    @Override
    public void onResponse(Call<IContractListRes> call, Response<IContractListRes> response) {
        IContractListRes result = response.body();
        if (BaseResponse.processData(fragment.activity, result)) {
            if (requestTime == 0) {
                fragment.contracts.clear();
            }
            fragment.contracts.addAll(result.data);
            // A batch of fewer than 20 items is taken as the last one; for example 7 items sets
            // noMore, which stops the scroll listener from paging further.
            fragment.noMore = result.data.size() < 20;
            if (null != fragment.adapter) {
                fragment.adapter.setLoadingState(!fragment.noMore, requestTime == 0);
            }
        }
        fragment.request = null;

        fragment.dismissLoadingDialog();
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFailure(Call<IContractListRes> call, Throwable t) {
        fragment.request = null;
        fragment.dismissLoadingDialog();
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
