/*
 * Lists contract templates in a paged RecyclerView with pull-to-refresh and an empty view. The
 * package's helper classes use its package-private fields: TemplateListCallback fills templates
 * and noMore and clears request, the scroll and refresh listeners call loadTemplates, and the
 * delete dialog and callback call deleteTemplate and then update templates and the views. In
 * preview mode, a tapped row's position waits in pendingPosition until onActivityResult handles
 * the preview's answer. onCreateView must run before onActivityCreated, which attaches the adapter
 * to the RecyclerView.
 */
package app.contract.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseFragment;
import app.chat.ContractTemplateAdapter;
import app.contact.api.ContractApi;
import app.sort.ColorSpacerDrawable;
import app.sort.SkipTypeDividerDecoration;
import app.util.DensityUtil;
import app.util.EventBus;
import contract.sign.SignAction;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractTemplateInfo;
import com.pelmetia.contract.ui.activity.PDFContractEditActivity;
import com.pelmetia.contract.ui.activity.UCloudActivity;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

import java.util.ArrayList;

import retrofit2.Call;

public class TemplateListFragment extends BaseFragment {
    UCloudActivity activity;

    BSwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView emptyView;

    ContractTemplateAdapter adapter;
    ArrayList<ContractTemplateInfo> templates = new ArrayList<>();

    /**
     * Non-null only while a list call is running; loadTemplates does nothing until
     * TemplateListCallback sets it back to null.
     */
    Call request;

    boolean noMore;

    private View.OnClickListener clickListener = new TemplateClickListener(this);

    /**
     * Row index waiting for the preview result; -1 means none.
     */
    int pendingPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews(inflater.inflate(R.layout.fragment_template_my, null));
    }

    private View initViews(View rootView) {
        this.activity = (UCloudActivity) getActivity();

        emptyView = (TextView) rootView.findViewById(R.id.tv_empty);
        refreshLayout = (BSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new TemplateRefreshListener(this));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new TemplateScrollListener(this));

        // 添加分割线
        SkipTypeDividerDecoration dividerDecoration = new SkipTypeDividerDecoration(
                new ColorSpacerDrawable(getResources().getColor(R.color.five_color)),
                (int) DensityUtil.dpToPx(activity, 15));
        dividerDecoration.skipViewType(1);
        recyclerView.addItemDecoration(dividerDecoration);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = (UCloudActivity) getActivity();

        adapter = new ContractTemplateAdapter(templates, clickListener, activity.isSingle() ? null : new TemplateLongClickListener(this));
        recyclerView.setAdapter(adapter);
        // Cached templates are reused. An empty list loads the first page, with a dialog only when
        // TAB_FIRST is showing, unless an earlier load already found nothing and set noMore.
        if (templates.size() != 0) {
            adapter.setShowFooter(!noMore);
        } else {
            if (!noMore) {
                loadTemplates(activity.isTabShowing(UCloudActivity.TAB_FIRST), 0);
            }
        }
    }

    final void confirmDelete(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.desc_cancel_delete_template);

        builder.setPositiveButton(R.string.confirm, new DeleteConfirmListener(this, position));
        builder.setNegativeButton(R.string.cancel, new DeleteCancelListener(this)).show();
    }

    /**
     * A time of 0 requests the first page; any other value is the last template's regtime. Calls
     * made while request is set are dropped.
     */
    void loadTemplates(boolean showDialog, long time) {
        if (request == null) {
            if (showDialog) {
                showLoadingDialog();
            }
            request = ContractApi.getContractTemplates(activity, time, 1, new TemplateListCallback(this, time));
        }
    }

    /**
     * The call is not stored in request, so it does not block loadTemplates;
     * DeleteTemplateCallback later removes the row at this same position.
     */
    final void deleteTemplate(int position) {
        showLoadingDialog(false);
        ContractApi.deleteTemplate(activity, templates.get(position).uid, new DeleteTemplateCallback(this, position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every check must pass: a pending row still in range, request code 41, result code 999
        // and a non-null intent. For example, pendingPosition 3 with only 2 templates left is
        // ignored.
        if (-1 != pendingPosition && templates.size() > pendingPosition && requestCode == 41 && resultCode == 999 && null != data) {
            // "delete" removes the template, "useSign" opens the editor the same way a tap does
            // outside preview mode, and any other value does nothing.
            String action = data.getStringExtra("opt.action");
            if ("delete".equals(action)) {
                deleteTemplate(pendingPosition);
            } else if ("useSign".equals(action)) {
                ContractTemplateInfo template = templates.get(pendingPosition);
                SignAction bean = SignAction.withContractId(1, template.uid);
                bean.name = template.name;
                bean.type = "TEMPLATE";
                EventBus.post(40, bean);
                openActivity(PDFContractEditActivity.class);
            }
        }
        // Cleared on every outcome, so a later result cannot act on an old row.
        pendingPosition = -1;
    }
}
