/*
 * Lists enterprises returned by getEnterpriseManagers in a RecyclerView inside a swipe-to-refresh
 * layout. refreshEmptyState swaps in an empty-text view when the list is empty. loadCall holds the
 * one request allowed at a time, either a list load or a company deletion, with results going to
 * ManageListCallback or DeleteCallback. Message 1009 reloads the list without a loading dialog,
 * and a return for request code 17 makes the adapter refresh.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.EnterpriseInfo;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

import java.util.ArrayList;

import retrofit2.Call;

import app.base.BaseActivity;
import app.chat.EnterpriseManageAdapter;
import app.contact.api.EnterpriseApi;
import app.sort.ColorSpacerDrawable;
import app.sort.SkipTypeDividerDecoration;
import app.util.DensityUtil;

public class EnterpriseManageListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView emptyView;
    EnterpriseManageAdapter listAdapter;

    ArrayList<EnterpriseInfo> enterprises = new ArrayList<>();
    BSwipeRefreshLayout refreshLayout;

    Call loadCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_manage_list);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        refreshLayout = (BSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new ManageListRefreshListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        SkipTypeDividerDecoration decoration = new SkipTypeDividerDecoration(new ColorSpacerDrawable(this), (int) DensityUtil.dpToPx(this, 68.0F));
        decoration.skipViewType(1);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        listAdapter = new EnterpriseManageAdapter(enterprises, clickListener, longClickListener);
        recyclerView.setAdapter(listAdapter);
        // The first load shows the loading dialog; a reload through message 1009 skips it.
        loadEnterprises(true);
    }

    void loadEnterprises(boolean loadingIndicator) {
        // While loadCall is set, whether by a load or a delete, another call is ignored; with a
        // delete pending, a reload does nothing until loadCall is cleared.
        if (loadCall == null) {
            if (loadingIndicator) {
                showLoadingDialog();
            }
            loadCall = EnterpriseApi.getEnterpriseManagers(this, new ManageListCallback(this));
        }
    }

    final void refreshEmptyState() {
        // When empty, the whole refresh layout is hidden, so neither the list nor its pull gesture
        // is shown until enterprises gains items and this runs again.
        if (enterprises.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && listAdapter != null) {
            listAdapter.refresh();
        }
    }

    void deleteEnterprise(EnterpriseInfo info, int position) {
        // A null info or a pending request makes this a no-op; the list position goes to
        // DeleteCallback with the request.
        if (info != null && loadCall == null) {
            showLoadingDialog(false);
            loadCall = EnterpriseApi.deleteCompany(this, info.actorId, new DeleteCallback(this, position));
        }
    }

    @Override
    protected void handleCallback(int what, Object data) {
        if (what == 1009) {
            loadEnterprises(false);
        }
    }

    /**
     * Field initializers run before onCreate, so initData gets non-null listeners even though they
     * are declared last.
     */
    private View.OnLongClickListener longClickListener = new ManageListLongClickListener(this);
    private View.OnClickListener clickListener = new ManageListClickListener(this);
}
