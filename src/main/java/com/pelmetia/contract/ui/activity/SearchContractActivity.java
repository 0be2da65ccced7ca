/*
 * Searches contracts by keyword with paging and keeps a per-user history of recent keywords.
 * onCreate reads "mAction" from the extras, then calls initData before initView, because initView
 * hands historyList to the history adapter and sets the clear button's visibility from it.
 * searchContracts allows one ContractApi request at a time through searchCall, and
 * ContractListAdapter reads the shared contractList. History holds up to maxHistorySize keywords,
 * newest first, stored as JSON under the user id plus a draft or contract suffix chosen by action.
 * handleCallback updates or drops listed contracts when contract messages arrive.
 */
package com.pelmetia.contract.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractMgrInfo;
import com.pelmetia.contract.widgets.ExpandedListView;

import java.util.ArrayList;

import retrofit2.Call;

import app.account.AccountSession;
import app.chat.ContractListAdapter;
import app.chat.SearchHistoryAdapter;
import app.contact.api.ContractApi;
import app.base.BaseActivity;
import contract.sign.ContractInfo;
import app.sort.ColorSpacerDrawable;
import app.sort.SkipTypeDividerDecoration;
import app.util.DensityUtil;
import app.util.JsonUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;

public class SearchContractActivity extends BaseActivity implements View.OnClickListener {

    EditText searchEditText;

    /**
     * 清空记录按钮
     */
    TextView clearHistoryView;

    ImageView clearIcon;

    private TextView leftTextView;

    LinearLayout recordLayout;

    LinearLayout noMessageLayout;

    /**
     * 搜索结果列表
     */
    RecyclerView recyclerView;
    /**
     * 搜索历史记录
     */
    private ExpandedListView recordListView;

    /**
     * Negated and passed to setLoadState when a listed contract changes; the clear icon sets it
     * back to false.
     */
    boolean searchMode;

    /**
     * Null when the intent has no extras. "DRAFT" selects the draft history key, and the value
     * also goes to the adapter and the contract request.
     */
    String action;

    SearchHistoryAdapter historyAdapter;

    ContractListAdapter contractListAdapter;

    /**
     * When empty, history is neither loaded nor saved.
     */
    private String userIdentifier;

    /**
     * 搜索记录最大保存个数
     */
    private int maxHistorySize = 10;
    /**
     * loadSearchHistory may replace this instance; that happens in initData, before the adapter
     * receives the list.
     */
    ArrayList<String> historyList = new ArrayList<>();

    /**
     * The same instance is given to ContractListAdapter, so clearing or removing entries here
     * changes the shown data.
     */
    ArrayList<ContractMgrInfo> contractList = new ArrayList<>();
    /**
     * Non-null while a request is outstanding; searchContracts ignores calls until it is null
     * again.
     */
    Call searchCall;

    Handler handler = new Handler(new SearchContractHandlerCallback(this));
    /**
     * Removed from the handler in onDestroy so it cannot run after the activity is gone.
     */
    Runnable pendingTask = new SearchContractUpdateRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            this.action = bundle.getString("mAction");
        }
        // Must run before initView, which reads historyList.
        initData();
        initView();
        initListeners();
    }


    @Override
    protected void initData() {
        if (AccountSession.getInstance() != null) {
            // Becomes the prefix of the history preference keys.
            this.userIdentifier = AccountSession.getInstance().getAccountDetail().account;
        }
        loadSearchHistory();
    }

    @Override
    protected void initView() {
        recordLayout = (LinearLayout) findViewById(R.id.ll_record);
        noMessageLayout = (LinearLayout) findViewById(R.id.no_message);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        clearHistoryView = (TextView) findViewById(R.id.tv_clear);
        leftTextView = (TextView) findViewById(R.id.tv_left);
        searchEditText = (EditText) findViewById(R.id.edt_search);
        recordListView = (ExpandedListView) findViewById(R.id.record_list);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Hidden when no history was loaded.
        clearHistoryView.setVisibility(historyList.size() == 0 ? View.GONE : View.VISIBLE);

        ColorSpacerDrawable divider = new ColorSpacerDrawable(this);
        // The 15 dp spacing is converted to pixels, and view type 1 is passed to skipViewType.
        SkipTypeDividerDecoration decoration = new SkipTypeDividerDecoration(divider, (int) DensityUtil.dpToPx(this, 15));
        decoration.skipViewType(1);
        recyclerView.addItemDecoration(decoration);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addOnScrollListener(new ContractListScrollListener(this));
        // The same click listener serves both the result list and the history list.
        this.contractListAdapter = new ContractListAdapter(this.action, this.contractList, itemClickListener);
        this.recyclerView.setAdapter(this.contractListAdapter);

        historyAdapter = new SearchHistoryAdapter(this, historyList, itemClickListener, contextMenuListener);
        recordListView.setDividerHeight(0);
        recordListView.setAdapter(historyAdapter);

    }


    /**
     * These listeners are field initializers, so they already exist when onCreate runs and are
     * non-null when initView uses them.
     */
    private View.OnCreateContextMenuListener contextMenuListener = new SearchContractContextMenuListener(this);

    private View.OnClickListener itemClickListener = new SearchContractClickListener(this);

    private void initListeners() {
        clearHistoryView.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        leftTextView.setOnClickListener(this);
        searchEditText.addTextChangedListener(new SearchContractTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
    }


    /**
     * An in-flight request makes the call a no-op, even for an empty keyword; otherwise an empty
     * keyword only shows a prompt. showLoading controls the loading dialog and is handed to the
     * callback along with cursorPid, which also goes to ContractApi.
     */
    void searchContracts(boolean showLoading, String keyword, long cursorPid) {
        if (searchCall == null) {
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.showSnackbarResource(clearHistoryView, R.string.please_input_search);
                return;
            } else {
                if (showLoading) {
                    showLoadingDialog();
                }
                searchCall = ContractApi.getContractList(SearchContractActivity.this, cursorPid,
                        action, keyword, new SearchContractListCallback(this, cursorPid, showLoading));
            }
        }
    }


    /**
     * key must be non-null. A key that is empty after trimming is ignored, but the untrimmed key
     * is what gets stored. An existing equal entry moves to the front and the size stays the same.
     * A new entry goes in at the front, and the oldest entry is dropped once the list exceeds
     * maxHistorySize. Example: entries a..j plus "k" gives k, a..i.
     */
    public void addHistory(String key) {
        // 不能为空
        if (!TextUtils.isEmpty(key.trim())) {
            historyList.remove(key);
            historyList.add(0, key);
            // A single insert leaves at most one entry over the limit, so one removal is enough.
            if (this.historyList.size() > this.maxHistorySize) {
                // 保持历史记录最大maxHistorySize条
                this.historyList.remove(historyList.size() - 1);
            }
            saveHistory(JsonUtils.toJson(historyList));
        }

    }

    /**
     * Example: user "u1" with action "DRAFT" reads "u1search_draft"; any other action reads
     * "u1search_contract". Without a user id, or when the stored value is empty, historyList is
     * left as it was.
     */
    public void loadSearchHistory() {
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(this);
        String keys = "";
        if (!TextUtils.isEmpty(userIdentifier)) {
            if ("DRAFT".equals(this.action)) {
                keys = preferenceUtils.getString(userIdentifier + "search_draft");
            } else {
                keys = preferenceUtils.getString(userIdentifier + "search_contract");
            }
        }

        if (!TextUtils.isEmpty(keys)) {
            // The parsed list replaces the field instance, so an adapter built earlier would still
            // hold the old list.
            this.historyList = JsonUtils.fromJson(keys, ArrayList.class);
        }
    }

    /**
     * An empty string is stored, which loadSearchHistory treats as no history.
     */
    public void clearHistory() {

        // 清空
        saveHistory("");
        // Clears the same instance the adapter holds, so notifyDataSetChanged shows the empty
        // list.
        this.historyList.clear();
        // 更新adapter
        this.historyAdapter.notifyDataSetChanged();
        ToastUtils.showSnackbarResource(this.searchEditText, R.string.im_clear_success);

    }

    /**
     * Read by the delete item in onContextItemSelected. It must be a valid index into historyList
     * at that point, since remove(int) throws otherwise.
     */
    int selectedIndex;

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Menu item 0 deletes one history entry, saves the list, and hides the clear button once
        // the list is empty. Other items go to the superclass.
        switch (menuItem.getItemId()) {
            case 0:// 删除当前项
                this.hideInputMethodManager(this.getCurrentFocus());
                if (this.historyList.size() > 0) {
                    this.historyList.remove(this.selectedIndex);
                }
                this.historyAdapter.setItems(historyList);
                this.saveHistory(JsonUtils.toJson(historyList));

                if (this.historyList.size() == 0) {
                    this.clearHistoryView.setVisibility(View.GONE);
                }
                return true;
            default:
                break;
        }

        return super.onContextItemSelected(menuItem);
    }


    /**
     * Uses the same keys as loadSearchHistory. Nothing is written without a user id.
     */
    private void saveHistory(String history) {
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(this);
        if (!TextUtils.isEmpty(userIdentifier)) {
            if ("DRAFT".equals(action)) {
                preferenceUtils.putString(userIdentifier + "search_draft", history);
            } else {
                preferenceUtils.putString(userIdentifier + "search_contract", history);
            }

        }
    }

    private void showClearConfirmDialog() {
        // The negative button has no listener, so it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.prompt));
        builder.setMessage(R.string.confirm_clear_history);
        builder.setPositiveButton(R.string.confirm, new SearchContractClearDialogListener(this))
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                onBackPressed();
                break;
            case R.id.iv_clear:
                // Returns to the empty state: search mode off, empty text, no results, adapter
                // load state reset, empty view shown and list hidden.
                searchMode = false;
                searchEditText.setText("");
                contractList.clear();
                contractListAdapter.resetLoadState();
                noMessageLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                break;
            case R.id.tv_clear:
                this.hideInputMethodManager(v);
                // The confirm dialog only appears when there is history to clear.
                if (historyList.size() > 0) {
                    showClearConfirmDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Linear scan that returns the first contract whose pid matches, or -1.
     */
    private int indexOfContract(long pid) {
        int size = this.contractList.size();
        for (int i = 0; i < size; i++) {
            if (this.contractList.get(i).pid == pid) {
                return i;
            }
        }
        return -1;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(this.contractList != null){
            this.contractList.clear();
        }
        if(handler != null && pendingTask != null){
            // Stops pendingTask from running after destroy. The handler is then nulled, so any
            // later use must check for null.
            handler.removeCallbacks(pendingTask);
        }
        this.handler = null;
    }

    @Override
    protected void handleCallback(int flag, Object output) {
        int index = -1;
        switch (flag) {
            // The list is refreshed only when the contract is listed and updateParams reports a
            // change. The adapter's first flag is the negation of searchMode.
            case 1101:
                if (output != null && output instanceof ContractInfo.ContractMessage) {
                    ContractInfo.ContractMessage message = (ContractInfo.ContractMessage) output;
                    index = indexOfContract(message.getContractId());
                    if (-1 != index && this.contractList.get(index).updateParams(message) && this.contractListAdapter != null) {
                        this.contractListAdapter.setLoadState(!this.searchMode, true);
                    }
                }
                break;
            case 1103:
                if (output != null && output instanceof ContractInfo.ContractMessage) {
                    ContractInfo.ContractMessage info = (ContractInfo.ContractMessage) output;
                    // The contract whose pid equals the message's contract id is removed. Events
                    // for contracts not in the list are ignored.
                    index = indexOfContract(info.getContractId());
                    if (-1 != index) {
                        this.contractList.remove(index);
                        if (this.contractListAdapter != null) {
                            this.contractListAdapter.setLoadState(!this.searchMode, true);
                        }
                    }
                }
                break;
        }
    }




}
