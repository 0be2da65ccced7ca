/*
 * Handles the reply to a template delete started by TemplateListFragment.deleteTemplate. The row
 * to drop is the position captured when the call started, so the list must keep the same order
 * until the reply arrives. Any reply body has its message shown, but only an accepted one removes
 * the row and updates the empty view.
 */
package app.contract.list;

import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteTemplateCallback implements Callback<BaseResponse> {
    final TemplateListFragment fragment;
    final int position;

    DeleteTemplateCallback(TemplateListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse result = response.body();
        if (result != null) {
            ToastUtils.showSnackbar(fragment.recyclerView, result.message);
            if (BaseResponse.processData(fragment.activity, result)) {
                fragment.templates.remove(position);
                if (null != fragment.adapter) {
                    fragment.adapter.setShowFooter(!fragment.noMore);
                }
                // The empty view replaces the list only when the end is known and no rows are
                // left; deleting the last row while more pages exist keeps the list visible.
                if (fragment.noMore && fragment.templates.size() == 0) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.refreshLayout.setVisibility(View.GONE);
                } else {
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.refreshLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        fragment.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        // On failure the list is left unchanged.
        fragment.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(fragment.recyclerView, R.string.error_net_connect);
    }
}
