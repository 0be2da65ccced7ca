/*
 * Lists the contracts for one action, such as SELF, OTHER or DRAFT, named by the intent extra
 * under ACTION_KEY. initView sets the title and wires pull-to-refresh, scrolling and a divider.
 * initData attaches ContractListAdapter over the contracts list and loads from pid 0.
 * loadContracts starts a request only while request is null. handleCallback keeps the list in step
 * with contract messages by matching each message's contract id to an item's pid, then updating or
 * removing that item and notifying the adapter.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import app.chat.ContractListAdapter;
import app.contact.api.ContractApi;
import app.sort.ColorSpacerDrawable;
import app.sort.SkipTypeDividerDecoration;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractMgrInfo;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;
import contract.sign.ContractInfo;

import java.util.ArrayList;

import retrofit2.Call;

public class PendingContractListActivity extends BaseActivity {
    BSwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    ContractListAdapter contractAdapter;
    /**
     * The action is passed to the adapter and to every list request.
     */
    String action;
    boolean otherMode;
    Call request;
    ArrayList<ContractMgrInfo> contracts = new ArrayList<>();
    public static final String ACTION_KEY = "key.pending.action";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_contract__list);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            action = args.getString(ACTION_KEY);
        }
        // A missing or empty action closes the screen after the layout is set but before initView,
        // so the list is never built.
        if (TextUtils.isEmpty(action)) {
            onBackPressed();
        } else {
            initView();
            initData();
        }
    }

    private View.OnClickListener clickListener = new PendingClickListener(this);

    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        // Any other action value leaves the layout's default title.
        if (action.equals("SELF")) {
            title.setText(R.string.pending_mine);
        } else if (action.equals("OTHER")) {
            title.setText(R.string.pending_other);
        } else if (action.equals("DRAFT")) {
            title.setText(R.string.drafts);
        }

        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        findViewById(R.id.fl_search).setOnClickListener(clickListener);

        swipeRefresh = (BSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new PendingRefreshListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        SkipTypeDividerDecoration decoration = new SkipTypeDividerDecoration(new ColorSpacerDrawable(this));
        // Items of view type 1 get no divider.
        decoration.skipViewType(1);
        recyclerView.addItemDecoration(decoration);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new PendingScrollListener(this));
    }

    @Override
    protected void initData() {
        contractAdapter = new ContractListAdapter(action, contracts, clickListener);
        recyclerView.setAdapter(contractAdapter);
        loadContracts(true, 0);
    }

    /**
     * needLoading decides whether a loading dialog appears. initData and the 1104 refresh both
     * pass pid 0 as the starting point.
     */
    void loadContracts(boolean needLoading, long pid) {
        if (null == request) {
            if (needLoading) showLoadingDialog();
            request = ContractApi.getContractList(this, pid, action, new ContractListCallback(this, pid));
        }
    }

    /**
     * Searches in order for the first item whose pid equals id, and returns -1 when none does, for
     * example on an empty list.
     */
    private int indexOfPid(long id) {
        int count = contracts.size();
        for (int index = 0; index < count; index++) {
            if (contracts.get(index).pid == id) return index;
        }
        return -1;
    }

    @Override
    protected void handleCallback(int state, Object obj) {
        switch (state) {
            case 1101:
                if (obj != null && obj instanceof ContractInfo.ContractMessage) {
                    ContractInfo.ContractMessage message = (ContractInfo.ContractMessage) obj;
                    int index = indexOfPid(message.getContractId());
                    if (-1 != index) {
                        ContractMgrInfo info = contracts.get(index);
                        // The adapter is told only when updateParams reports a change.
                        if (info.updateParams(message)) {
                            if (null != contractAdapter) {
                                contractAdapter.setLoadState(!otherMode, true);
                            }
                        }
                    }
                }
                break;
            case 1104:
                // Reloads from pid 0 without a loading dialog, and does nothing while another load
                // is pending.
                loadContracts(false, 0);
                break;
            case 1103:
                if (obj != null && obj instanceof ContractInfo.ContractMessage) {
                    ContractInfo.ContractMessage message = (ContractInfo.ContractMessage) obj;

                    int index = indexOfPid(message.getContractId());
                    if (-1 != index) {
                        // Removes only the first item with that pid.
                        contracts.remove(index);
                        if (null != contractAdapter) {
                            contractAdapter.setLoadState(!otherMode, true);
                        }
                    }
                }
                break;
            case 1100:
            // Unlike the other screens, 1104 refreshes the list here and 1106 also closes the
            // screen.
            case 1105:
            case 1106:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
