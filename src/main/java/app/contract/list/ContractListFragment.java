/*
 * Shows contracts in a paged RecyclerView on the MainActivity tab keyed by TAB_TITLES[0], and
 * keeps them in step with events from that activity. The helper classes in this package use its
 * package-private fields directly: the callbacks fill contracts, set noMore and clear request or
 * statsRequest, while the scroll and refresh listeners call loadContracts with a time cursor. A
 * non-null request or statsRequest means a call is running, and each load method returns early
 * while it is set, so at most one list call and one stats call run at a time. onCreateView must
 * run before onActivityCreated, which needs the RecyclerView to attach the adapter.
 */
package app.contract.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.AccountSession;
import app.base.BaseFragment;
import app.chat.ContractAdapter;
import app.contact.api.ContractApi;
import app.popup.PopupFactory;
import app.popup.UsignAddPopup;
import app.sort.ColorSpacerDrawable;
import app.sort.SkipTypeDividerDecoration;
import app.util.DensityUtil;
import contract.sign.ContractInfo;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractMgrInfo;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;

import retrofit2.Call;

public class ContractListFragment extends BaseFragment implements MainActivity.MainEventListener {
    MainActivity activity;

    BSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    ContractAdapter adapter;
    /**
     * The list belongs to the fragment instance, not the view, so onActivityCreated can reuse it
     * when the view is created again instead of reloading.
     */
    ArrayList<ContractMgrInfo> contracts = new ArrayList<>();

    /**
     * Each is non-null only while its call is running; the matching callback sets it back to null
     * on success and on failure.
     */
    Call request, statsRequest;

    /**
     * Set by ContractListCallback when a batch has fewer than 20 items; while true, the scroll
     * listener stops paging, and the adapter receives !noMore.
     */
    boolean noMore;

    private View.OnClickListener clickListener = new ContractListClickListener(this);

    /**
     * Built on the first tap of the add icon and reused on later taps.
     */
    UsignAddPopup popup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews(inflater.inflate(R.layout.fragment_home_usign, null));
    }

    private View initViews(View rootView) {
        this.activity = (MainActivity) getActivity();
        this.activity.registerTabListener(MainActivity.TAB_TITLES[0], this);

        refreshLayout = (BSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // 添加分割线
        SkipTypeDividerDecoration dividerDecoration = new SkipTypeDividerDecoration(new ColorSpacerDrawable(activity),
                (int) DensityUtil.dpToPx(activity, 15));
        dividerDecoration.skipViewType(2);
        recyclerView.addItemDecoration(dividerDecoration);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addOnScrollListener(new ContractListScrollListener(this));

        refreshLayout.setOnRefreshListener(new ContractListRefreshListener(this));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Resetting both fields lets the loads below start even if a call from an earlier view is
        // still marked as running.
        request = null;
        statsRequest = null;

        adapter = new ContractAdapter(contracts, clickListener);
        recyclerView.setAdapter(adapter);

        StickyRecyclerHeadersDecoration headerDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headerDecor);

        adapter.registerAdapterDataObserver(new StickyHeaderObserver(this, headerDecor));

        // With cached rows or a known end, only the adapter state is set. Otherwise the first page
        // (time 0) is requested, and the dialog is shown only when tab 0 is selected.
        if (contracts.size() > 0 || noMore) {
            adapter.setLoadingState(!noMore, true);
        } else {
            loadContracts(activity.isTabSelected(0), 0);
        }

        refreshStats();
    }

    /**
     * A time of 0 asks for the first page and makes the callback replace the list. A non-zero time
     * is the last contract's updateTime, sent by the scroll listener for the next page. Calls made
     * while a request is running are dropped, not queued.
     */
    void loadContracts(boolean showDialog, long time) {
        if (null == request) {
            if (showDialog) {
                showLoadingDialog();
            }
            request = ContractApi.getContractList(activity, time, new ContractListCallback(this, time));
        }
    }

    final void refreshStats() {
        if (statsRequest != null)
            return;
        // The count is fetched only when AccountSession does not report it as newest; the event
        // handlers and pull-to-refresh call releaseContractNewest just before this.
        if (!AccountSession.getInstance().isContractNewest()) {
            statsRequest = ContractApi.getContractNum(activity, new ContractNumCallback(this));
        }
    }

    /**
     * Linear search by pid that returns the first match, or -1 when nothing matches, including on
     * an empty list.
     */
    private int findIndexByPid(long pid) {
        int index = -1;
        for (int i = 0, len = contracts.size(); i < len; i++) {
            if (contracts.get(i).pid == pid) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onEvent(int eventId, Object object) {
        switch (eventId) {
            // For 1101 the matching row is updated in place, and the adapter and stats are
            // refreshed only when updateParams returns true.
            case 1101:
                if (object != null && object instanceof ContractInfo.ContractMessage) {
                    ContractInfo.ContractMessage bean = (ContractInfo.ContractMessage) object;
                    int index = findIndexByPid(bean.getContractId());
                    if (-1 != index) {
                        if (contracts.get(index).updateParams(bean)) {
                            if (null != adapter) {
                                adapter.setLoadingState(!noMore, true);
                            }
                            AccountSession.getInstance().releaseContractNewest();
                            refreshStats();
                        }
                    }
                }
                break;
            // For 1103 the matching row is removed; a pid not in the list is ignored.
            case 1103:
                if (object != null && object instanceof ContractInfo.ContractMessage) {
                    ContractInfo.ContractMessage bean = (ContractInfo.ContractMessage) object;
                    int index = findIndexByPid(bean.getContractId());
                    if (-1 != index) {
                        contracts.remove(index);
                        if (null != adapter) {
                            adapter.setLoadingState(!noMore, true);
                        }
                        AccountSession.getInstance().releaseContractNewest();
                        refreshStats();
                    }
                }
                break;
            // 1104 and 1105 both reload the first page with no dialog. If a list call is already
            // running, loadContracts skips the reload, but the stats are still refreshed unless a
            // stats call is running.
            case 1104:
            case 1105:
                loadContracts(false, 0);
                AccountSession.getInstance().releaseContractNewest();
                refreshStats();
                break;
        }
    }

    @Override
    public boolean onViewEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_usign_dialog:
                if (null == popup) {
                    popup = PopupFactory.createUsignAddPopup(activity, new ContractPopupClickListener(this));
                }
                popup.showAsDropDown(view, 0, -15);
                break;
        }
        return false;
    }
}
