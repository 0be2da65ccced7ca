/*
 * Applies a contract list response to ContractFinishFragment. A first page (time 0) replaces the
 * list, and later pages append. Then the callback marks whether more pages exist and redraws the
 * adapter. Each accepted response and each failure of the current call clears fragment.call,
 * dismisses the loading dialog and stops the refresh spinner.
 */
package app.contract.list;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContractListCallback2 implements Callback<IContractListRes> {
	final ContractFinishFragment fragment;
	final long time;

	ContractListCallback2(ContractFinishFragment fragment, long time) {
		this.fragment = fragment;
		this.time = time;
	}

	@Override
	public void onResponse(Call<IContractListRes> call, Response<IContractListRes> response) {
		IContractListRes res = response.body();
		if (BaseResponse.processData(fragment.activity, res)) {
			// With a page size of 20, a page of 20 keeps paging on, while a later page of 7 sets
			// noMoreData and ContractScrollListener stops asking.
			if (0 == time) {
				fragment.contracts.clear();
			}
			// 添加进来
			fragment.contracts.addAll(res.data);
			// 加载完毕
			fragment.noMoreData = res.data.size() < 20;
			if (null != fragment.adapter) {
				// 按钮状态
				fragment.adapter.setLoadingState(!fragment.noMoreData, 0 == time);
			}
		}
		// Cleanup runs even when processData rejects the body, so a bad response does not leave
		// paging blocked.
		fragment.call = null;
		fragment.dismissLoadingDialog();
		if (null != fragment.swipeRefresh) {
			fragment.swipeRefresh.setRefreshing(false);
		}
	}

	@Override
	public void onFailure(Call<IContractListRes> call, Throwable t) {
		// A call that loadContracts cancelled for a newer first-page load leaves the newer one's
		// state alone.
		if (call.isCanceled() && call != fragment.call) {
			return;
		}
		fragment.call = null;
		fragment.dismissLoadingDialog();
		if (null != fragment.swipeRefresh) {
			fragment.swipeRefresh.setRefreshing(false);
		}
	}
}
