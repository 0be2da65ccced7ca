/*
 * Lists contract templates page by page, fetched through ContractApi and shown in a RecyclerView
 * with pull-to-refresh and load-on-scroll. The listener classes share this fragment's
 * package-visible state: request (the one outstanding call), templates (the loaded rows), noMore
 * (which stops paging) and selectedPosition (a pending preview choice). Initial load, refresh and
 * scrolling all go through requestTemplates. Its regtime is 0 for the first page, or the last
 * loaded template's regtime for the next page.
 */
package app.contract.list;

import android.content.Intent;
import android.os.Bundle;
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

public class TemplateListFragment2 extends BaseFragment {

    BSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    ContractTemplateAdapter adapter;

    /**
     * While non-null, requestTemplates ignores new fetches and the refresh listener just stops its
     * spinner.
     */
    Call request;

    TextView emptyView;

    boolean noMore;

    /**
     * Owned by the fragment and passed to the adapter, so rows already loaded are reused when the
     * view is rebuilt.
     */
    ArrayList<ContractTemplateInfo> templates = new ArrayList<>();

    UCloudActivity activity;

    /**
     * Position of the template being previewed, or -1 when none is pending.
     */
    int selectedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews(inflater.inflate(R.layout.fragment_template_comm, null));
    }

    private View initViews(View view) {
        activity = (UCloudActivity) getActivity();

        emptyView = (TextView) view.findViewById(R.id.tv_empty);

        refreshLayout = (BSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new TemplateRefreshListener2(this));

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new TemplateScrollListener2(this));

        // Draws 15 dp spacers in five_color between rows, but none for view type 1.
        SkipTypeDividerDecoration dividerDecoration = new SkipTypeDividerDecoration(new ColorSpacerDrawable(getResources().getColor(R.color.five_color)), (int)DensityUtil.dpToPx(activity, 15.0F));
        dividerDecoration.skipViewType(1);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (UCloudActivity) getActivity();

        adapter = new ContractTemplateAdapter(templates, itemClickListener);
        recyclerView.setAdapter(adapter);

        // If rows are already loaded, only the footer is restored, shown while more pages may
        // exist. An empty list starts the first page (regtime 0) unless paging has ended, and
        // shows a loading dialog only if the second tab is showing.
        if (templates.size() != 0) {
            adapter.setShowFooter(!noMore);
        } else {
            if (!noMore) {
                requestTemplates(activity.isTabShowing(UCloudActivity.TAB_SECOND), 0L);
            }
        }
    }

    void requestTemplates(boolean showProgress, long regtime) {
        // Only one request at a time
        if (request == null) {
            if (showProgress) {
                showLoadingDialog();
            }

            // The callback receives the same regtime, so it knows which page the response belongs
            // to.
            request = ContractApi.getContractTemplates(activity, regtime, 0, new TemplateResponseCallback(this, regtime));
        }
    }

    private View.OnClickListener itemClickListener = new TemplateClickListener2(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a pending selection still inside the list. For example, selectedPosition 3
        // with 3 templates is skipped, so a list that shrank during the preview cannot be indexed
        // out of range.
        if (-1 != selectedPosition) {
            if (templates.size() > selectedPosition) {
                if (requestCode == 41
                        && resultCode == 999 && data != null) {
                    if ("useSign".equals(data.getStringExtra("opt.action"))) {
                        ContractTemplateInfo templateInfo = templates.get(selectedPosition);
                        SignAction action = SignAction.withContractId(0, templateInfo.uid);
                        action.name = templateInfo.name;
                        action.type = "TEMPLATE";
                        EventBus.post(40, action);
                        openActivity(PDFContractEditActivity.class);
                    }
                }
            }
        }

        // Cleared after every result, used or not, so a later result cannot reuse an old
        // selection.
        selectedPosition = -1;
    }
}
