/*
 * Searches contract templates by keyword and keeps a search history for each account. onCreate
 * reads the preview and single flags, then initView wires the views and listeners, and initData
 * loads the history from preferences under the account id followed by "search_template".
 * requestTemplates allows one request at a time through searchCall and hands results to
 * TemplateListCallback, which feeds the shared templates list. updateEmptyState chooses between
 * the empty view and the list from searched and templates. onActivityResult works on the template
 * at pendingPosition, either deleting it or starting a signing, and then resets pendingPosition to
 * -1.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractTemplateInfo;
import com.pelmetia.contract.widgets.ExpandedListView;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

import java.util.ArrayList;

import app.account.AccountSession;
import app.chat.ContractTemplateAdapter;
import app.chat.SearchHistoryAdapter;
import app.contact.api.ContractApi;
import app.base.BaseActivity;
import app.sort.ColorSpacerDrawable;
import app.sort.SkipTypeDividerDecoration;
import contract.sign.SignAction;
import app.util.DensityUtil;
import app.util.EventBus;
import app.util.JsonUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import retrofit2.Call;

public class SearchTemplateActivity extends BaseActivity {
    BSwipeRefreshLayout swipeRefresh;
    /**
     * Shared by reference with templateAdapter.
     */
    ArrayList<ContractTemplateInfo> templates = new ArrayList<>();
    RecyclerView recyclerView;
    ContractTemplateAdapter templateAdapter;
    LinearLayout recordLayout;
    FrameLayout recyclerFrame;
    private ExpandedListView recordList;
    private TextView emptyView;
    /**
     * Newest keyword first; loadSearchHistory may replace the whole list object, which is why
     * adapters are built after it runs.
     */
    ArrayList<String> searchHistory = new ArrayList<>();
    SearchHistoryAdapter historyAdapter;
    EditText searchEdit;
    ImageView clearIcon;
    TextView clearText;
    private String userId;
    private AccountSession userInfoHolder;
    /**
     * Non-null while a template request is outstanding.
     */
    Call searchCall;

    /**
     * Only together with an empty templates list does this flag show the empty view.
     */
    boolean searched;
    /** Set when the last page was short, so there is nothing more to load. */
    boolean reachedEnd;
    private View.OnClickListener clickListener = new SearchTemplateClickListener(this);
    /**
     * Both flags default to false when the intent has no extras.
     */
    boolean preview;
    boolean single;
    Handler handler = new Handler(new EmptyMessageHandler2(this));
    Runnable runnable = new SearchRefreshTask(this);
    private View.OnCreateContextMenuListener contextMenuListener = new HistoryContextMenuListener(this);
    /**
     * Index of the history entry that context-menu item 0 deletes.
     */
    int historyPosition;
    /**
     * -1 means no template is waiting for a result.
     */
    int pendingPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            preview = bundle.getBoolean("template.opt.preview", false);
            single = bundle.getBoolean("template.opt.single", false);
        }
        setContentView(R.layout.activity_search_template);

        // initView must come first because initData attaches adapters to, and sets the visibility
        // of, views found there.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        clearIcon.setOnClickListener(clickListener);
        clearText = (TextView) findViewById(R.id.tv_clear);
        clearText.setOnClickListener(clickListener);
        searchEdit = (EditText) findViewById(R.id.edt_search);
        searchEdit.addTextChangedListener(new SearchTemplateTextWatcher(this));
        searchEdit.setOnEditorActionListener(new SearchTemplateEditorActionListener(this));

        swipeRefresh = (BSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new SearchTemplateRefreshListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new TemplateLoadMoreListener(this));
        final SkipTypeDividerDecoration decoration = new SkipTypeDividerDecoration(
                new ColorSpacerDrawable(this), (int) DensityUtil.dpToPx(this, 15.0F));
        // Rows of view type 1 get no 15dp spacer.
        decoration.skipViewType(1);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recordLayout = (LinearLayout) findViewById(R.id.ll_record);
        recordList = (ExpandedListView) findViewById(R.id.record_list);
        recyclerFrame = (FrameLayout) findViewById(R.id.fl_recycler);
    }

    @Override
    protected void initData() {
        userInfoHolder = AccountSession.getInstance();
        // When there is no session, userId stays null, so history is neither loaded nor saved.
        if (userInfoHolder != null) {
            userId = AccountSession.getInstance().getAccountDetail().account;
        }
        loadSearchHistory();

        // The clear link is hidden when there is no stored history.
        clearText.setVisibility(searchHistory.size() == 0 ? View.GONE : View.VISIBLE);
        historyAdapter = new SearchHistoryAdapter(this, searchHistory, clickListener, contextMenuListener);
        recordList.setDividerHeight(0);
        recordList.setAdapter(historyAdapter);
        templateAdapter = new ContractTemplateAdapter(templates, clickListener);
        recyclerView.setAdapter(templateAdapter);
    }

    /**
     * Ignored while searchCall is set; the companyId is sent with the constant 2 and is also given
     * to the callback.
     */
    void requestTemplates(String str, long companyId, boolean isNeedDialog) {
        if (searchCall == null) {
            if (isNeedDialog) {
                showLoadingDialog();
            }
            searchCall = ContractApi.getContractTemplatesByCondition(this, companyId, 2, str, new TemplateListCallback(this, companyId));
        }
    }

    /**
     * A missing or empty stored string leaves the current list untouched.
     */
    public void loadSearchHistory() {
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(this);
        String historyStr = "";
        if (userInfoHolder != null) {
            historyStr = preferenceUtils.getString(userId + "search_template");
        }

        if (!TextUtils.isEmpty(historyStr)) {
            searchHistory = JsonUtils.fromJson(historyStr, ArrayList.class);
        }
    }

    /**
     * Blank or all-space keywords are skipped, but a kept keyword is stored untrimmed. Example:
     * [a, b] plus "b" gives [b, a], and a 10th distinct entry is dropped at once, so at most 9
     * remain.
     */
    public void saveSearchKeyword(String str) {
        if (!TextUtils.isEmpty(str.trim())) {
            searchHistory.remove(str);
            searchHistory.add(0, str);
            if (searchHistory.size() >= 10) {
                searchHistory.remove(searchHistory.size() - 1);
            }
            saveHistory(JsonUtils.toJson(searchHistory));
        }
    }

    /**
     * Writing an empty string makes later loads find nothing.
     */
    public void clearHistory() {
        saveHistory("");
        searchHistory.clear();
        historyAdapter.notifyDataSetChanged();
        ToastUtils.showSnackbarResource(searchEdit, R.string.im_clear_success);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            default:
                ret = super.onContextItemSelected(item);
                break;
            // Item id 0 deletes the entry at historyPosition, saves the list, and hides the clear
            // link once the list is empty.
            case 0:
                hideInputMethodManager(getCurrentFocus());
                ret = true;
                if (this.searchHistory.size() > 0) {
                    this.searchHistory.remove(this.historyPosition);
                }

                this.historyAdapter.setItems(searchHistory);
                saveHistory(JsonUtils.toJson(searchHistory));

                if (searchHistory.size() == 0) {
                    clearText.setVisibility(View.GONE);
                }
                break;
        }
        return ret;
    }


    /**
     * Without a userId nothing is written, so changes stay in memory only.
     */
    private void saveHistory(String str) {
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(this);
        if (!TextUtils.isEmpty(userId)) {
            preferenceUtils.putString(userId + "search_template", str);
        }
    }



    /**
     * Confirm runs SearchTemplateClearDialogListener; cancel only closes the dialog.
     */
    final void showClearHistoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prompt));
        builder.setMessage(R.string.confirm_clear_history);
        builder.setPositiveButton(R.string.confirm, new SearchTemplateClearDialogListener(this))
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * After a search that returned nothing, the empty view and frame show and the refresh list
     * hides; in every other case the list shows.
     */
    final void updateEmptyState() {
        if (searched && templates.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerFrame.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a position inside the current templates list is acted on.
        int position = this.pendingPosition;
        if (-1 != position && this.templates.size() > position)
            if (requestCode == 41) {
                // Only request 41 with result 999 and an "opt.action" extra is handled.
                if (resultCode == 999 && data != null) {
                    String value = data.getStringExtra("opt.action");
                    if ("delete".equals(value)) {//删除模板
                        deleteTemplateAt(position);
                    } else if ("useSign".equals(value)) {//使用模板签署
                        ContractTemplateInfo info = this.templates.get(position);
                        // Builds a SignAction from the template uid and name, marks it "TEMPLATE",
                        // posts it on event 40, then opens the PDF editor.
                        SignAction signAction = SignAction.withContractId(1, info.uid);
                        signAction.name = info.name;
                        signAction.type = "TEMPLATE";
                        EventBus.post(40, signAction);
                        openActivity(PDFContractEditActivity.class);
                    }
                }
            }
            // This line sits outside the unbraced if, so pendingPosition is reset on every result.
            this.pendingPosition = -1;
    }

    private void deleteTemplateAt(int position) {
        // The bounds are checked again, and the position is passed to the callback along with the
        // template uid.
        if (templates.size() > position) {
            showLoadingDialog(false);
            ContractApi.deleteTemplate(this, templates.get(position).uid, new TemplateDeleteCallback(this, position));
        }
    }

    @Override
    protected void handleCallback(int code, Object obj) {
        // Any of these four codes closes the screen through onBackPressed.
        if (1100 == code ||
                1103 == code ||
                1104 == code ||
                1105 == code) {
            onBackPressed();
        }
    }
}
