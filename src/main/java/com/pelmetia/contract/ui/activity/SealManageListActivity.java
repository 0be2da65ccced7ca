/*
 * Lists seals either for the current user or for one company, depending on the "action" intent
 * extra. parseExtras validates the extras, and the action then chooses the title, whether the add
 * button shows, and which ContractApi list call is made. One shared call field keeps loading and
 * deleting from running at the same time. Seals created or deleted on child pages come back
 * through onActivityResult, which edits the shared list, refreshes the adapter and toggles the
 * empty view.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.SealInfo;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

import java.util.ArrayList;

import app.chat.SealManagerAdapter;
import app.contact.api.ContractApi;
import app.base.BaseActivity;
import retrofit2.Call;

/**
 * Manage Official (corporate) seal list page
 */
public class SealManageListActivity extends BaseActivity {

    /**
     * The same list instance is handed to the adapter; callers change it and then refresh the
     * adapter.
     */
    ArrayList<SealInfo> seals = new ArrayList<>();
    RecyclerView recyclerView;
    SealManagerAdapter adapter;
    BSwipeRefreshLayout refreshLayout;

    private TextView emptyView;
    private String action;
    private long companyId;
    String companyName;

    private View.OnClickListener clickListener = new SealManageClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!parseExtras()) {
            onBackPressed();
            return;
        }
        setContentView(R.layout.activity_seal_manage_list);
        initView();
        initData();
    }

    /**
     * Returns false when there are no extras or the action is empty. The company action also needs
     * companyId, which defaults to -1; for example, a company action without "companyId" yields
     * false and the page closes.
     */
    private boolean parseExtras() {
        boolean success = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            action = bundle.getString("action");
            if (!TextUtils.isEmpty(action)) {
                success = true;
                companyId = bundle.getLong("companyId", -1);
                companyName = bundle.getString("companyName");
                //企业公章，无效参数处理
                if ("stamp/v_1_0_0/stamp/getStampListByCompany".equals(action) && -1 == companyId) {
                    success = false;
                }
            }
        }
        return success;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        View view = findViewById(R.id.fl_add_seal);
        // The add button is shown only for the user's own seal list; the company action only
        // retitles the page.
        if ("stamp/v_1_0_0/stamp/getStampListBySelfAllForApp".equals(action)) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(clickListener);
        } else if ("stamp/v_1_0_0/stamp/getStampListByCompany".equals(action)) {
            TextView textView = (TextView) findViewById(R.id.tv_title);
            textView.setText(R.string.enterprise_seal);
        }
        emptyView = (TextView) findViewById(R.id.tv_empty);
        refreshLayout = (BSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SealManageRefreshListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        adapter = new SealManagerAdapter(companyName, seals, new SealManageItemClickListener(this), new SealManageLongClickListener(this));
        recyclerView.setAdapter(adapter);
        loadSeals(true);
    }


    /**
     * Shared by loadSeals and deleteSeal; while it is non-null, both ignore new requests.
     */
    Call call;

    /**
     * 获取公章或私章列表
     */
    void loadSeals(boolean progress) {
        if (call == null) {
            // progress only decides whether the loading dialog is shown.
            if (progress) {
                showLoadingDialog();
            }
            SealListCallback2 sealListCallback = new SealListCallback2(this);
            if ("stamp/v_1_0_0/stamp/getStampListBySelfAllForApp".equals(action)) {
                call = ContractApi.getUserSealList(this, sealListCallback);
            } else if ("stamp/v_1_0_0/stamp/getStampListByCompany".equals(action) && companyId > 0) {
                call = ContractApi.getSealListByCompany(this, companyId, sealListCallback);
            }
        }
    }


    final void updateEmptyView() {
        // With no seals the refresh layout is hidden entirely, so pull-to-refresh is not reachable
        // from the empty state.
        if (seals.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除公章或私章
     */
    void deleteSeal(SealInfo sealInfo, int position) {
        if (sealInfo != null && call == null) {
            showLoadingDialog(false);
            // The row position goes to the callback along with the request for the stamp id.
            call = ContractApi.deleteStamp(this, sealInfo.stampId, new SealDeleteCallback(this, position));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 999 is handled; request 30 adds a seal, 31 removes one, and 20 closes
        // the page.
        if (999 == resultCode) {
            if (30 == requestCode && data != null) {
                SealInfo seal = (SealInfo) data.getSerializableExtra("Params");
                // A newly created seal is inserted at the top of the list.
                seals.add(0, seal);
                if (adapter != null) {
                    adapter.refresh();
                }
                updateEmptyView();
            } else if (31 == requestCode && data != null) {
                long deletedStampId = data.getLongExtra("Delete", -1);
                if (-1 != deletedStampId) {
                    int size = seals.size();
                    // Removes only the first seal with the returned stampId and breaks at once, so
                    // the loop never reads past the shortened list. A stampId of -1 skips the
                    // search.
                    for (int i = 0; i < size; i++) {
                        if (seals.get(i).stampId == deletedStampId) {
                            seals.remove(i);
                            break;
                        }
                    }
                    if (adapter != null) {
                        adapter.refresh();
                    }
                }
                updateEmptyView();
            } else if (20 == requestCode) {
                onBackPressed();
            }
        }
    }

    @Override
    protected void handleCallback(int requestCode, Object obj) {
    }
}
