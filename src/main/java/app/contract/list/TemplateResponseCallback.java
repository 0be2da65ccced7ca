/*
 * Handles one page of contract templates for TemplateListFragment2 and writes straight into the
 * owner's list, flags and views. A successful page 0 replaces the list, and any later page appends
 * to it; an unsuccessful response only shows its message. Every response, and every failure,
 * clears owner.request, closes the loading dialog and stops the refresh spinner.
 */
package app.contract.list;

import android.view.View;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractTemplateRes;

import app.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TemplateResponseCallback implements Callback<IContractTemplateRes> {
    final TemplateListFragment2 owner;
    final long pageIndex;

    TemplateResponseCallback(TemplateListFragment2 $owner, long $pageIndex) {
        this.owner = $owner;
        this.pageIndex = $pageIndex;
    }

    @Override
    public void onResponse(Call<IContractTemplateRes> call, Response<IContractTemplateRes> response) {

        IContractTemplateRes result = response.body();
        if (BaseResponse.processData(owner.activity, result)) {
            if (pageIndex == 0) {
                owner.templates.clear();
            }

            owner.templates.addAll(result.data);
            // a page shorter than 20 items is the last one
            owner.noMore = !(result.data.size() >= 20);

            if (owner.adapter != null) {
                owner.adapter.setShowFooter(!owner.noMore);
            }

            // The empty view replaces the list only when the last page leaves no templates, for
            // example a page 0 that returns zero items.
            if (owner.noMore && owner.templates.size() == 0) {
                owner.emptyView.setVisibility(View.VISIBLE);
                owner.refreshLayout.setVisibility(View.GONE);
            } else {
                owner.emptyView.setVisibility(View.GONE);
                owner.refreshLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (result != null) {
                ToastUtils.showSnackbar(owner.refreshLayout, result.message);
            }
        }

        // Cleared on every outcome, so that it never refers to a finished call.
        owner.request = null;
        owner.dismissLoadingDialog();

        if (owner.refreshLayout != null) {
            owner.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFailure(Call<IContractTemplateRes> call, Throwable t) {
        owner.request = null;

        owner.dismissLoadingDialog();

        if (owner.refreshLayout != null) {
            owner.refreshLayout.setRefreshing(false);
        }
    }
}
