/*
 * Handles one page of templates requested by TemplateListFragment.loadTemplates. A loadTime of 0
 * is a first-page load and replaces the list, while a regtime cursor from the scroll listener
 * appends to it. Besides filling templates and noMore, it switches between the list and the empty
 * view. It clears request and stops both the dialog and the spinner on every outcome, so a failed
 * or rejected call does not block later loads.
 */
package app.contract.list;

import android.view.View;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractTemplateRes;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TemplateListCallback implements Callback<IContractTemplateRes> {
    final TemplateListFragment fragment;
    final long loadTime;

    TemplateListCallback(TemplateListFragment fragment, long loadTime) {
        this.fragment = fragment;
        this.loadTime = loadTime;
    }

    @Override
    public void onResponse(Call<IContractTemplateRes> call, Response<IContractTemplateRes> response) {
        IContractTemplateRes result = response.body();
        if (BaseResponse.processData(fragment.activity, result)) {
            if (loadTime == 0) {
                fragment.templates.clear();
            }
            fragment.templates.addAll(result.data);
            // A batch below 20 ends paging. For example, a first load that returns 0 rows sets
            // noMore, leaves the list empty and shows the empty view.
            fragment.noMore = result.data.size() < 20;
            if (null != fragment.adapter) {
                fragment.adapter.setShowFooter(!fragment.noMore);
            }

            if (fragment.noMore && fragment.templates.size() == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.refreshLayout.setVisibility(View.GONE);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
                fragment.refreshLayout.setVisibility(View.VISIBLE);
            }
        } else if (result != null) {
            // A rejected reply with a body shows its message; a null body shows nothing.
            ToastUtils.showSnackbar(fragment.refreshLayout, result.message);
        }

        fragment.request = null;
        fragment.dismissLoadingDialog();
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFailure(Call<IContractTemplateRes> call, Throwable t) {
        fragment.request = null;
        fragment.dismissLoadingDialog();
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
