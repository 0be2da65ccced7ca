/*
 * Lists the sign records of one contract in a pull-to-refresh RecyclerView. The contract comes
 * from EventBus key 43. If none is there, the activity goes back without setting a layout.
 * Otherwise initView wires up the views, and initData attaches an adapter over the shared records
 * list and starts the first load. loadSignRecords keeps at most one request in flight through the
 * call field.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.SignRecord;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;
import app.base.BaseActivity;
import app.chat.SignRecordAdapter;
import app.contact.api.ContractApi;
import app.sort.ColorSpacerDrawable;
import app.sort.SkipTypeDividerDecoration;
import app.util.EventBus;
import contract.sign.ContractInfo;

import java.util.ArrayList;

import retrofit2.Call;

public class SignRecordActivity extends BaseActivity {

  private RecyclerView recyclerView;
  SignRecordAdapter adapter;

  BSwipeRefreshLayout refreshLayout;

  private ContractInfo session;
  Call call;
  ArrayList<SignRecord> records = new ArrayList<>();

  private View.OnClickListener backClickListener = new SignRecordClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    session = (ContractInfo) EventBus.get(43);
    // initView reads session.contractName, so it must not run when no contract was posted.
    if (session == null) {
      onBackPressed();
    } else {
      setContentView(R.layout.activity_sign_record);
      initView();
      initData();
    }
  }

  @Override
  protected void initView() {
    findViewById(R.id.tv_back).setOnClickListener(backClickListener);
    ((TextView) findViewById(R.id.tv_contract_name)).setText(session.contractName);

    refreshLayout = (BSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    refreshLayout.setOnRefreshListener(new SignRecordRefreshListener(this));

    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    SkipTypeDividerDecoration decoration = new SkipTypeDividerDecoration(
        new ColorSpacerDrawable(this));
    // Items of view type 1 are excluded from the divider decoration.
    decoration.skipViewType(1);
    recyclerView.addItemDecoration(decoration);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
  }

  @Override
  protected void initData() {
    // The adapter holds this same records list, and it also gets the back click listener.
    adapter = new SignRecordAdapter(records, backClickListener);
    recyclerView.setAdapter(adapter);
    loadSignRecords(true);
  }

  @Override
  protected void handleCallback(int taskId, Object result) {

  }

  void loadSignRecords(boolean showLoading) {
    // While a call is held, later calls return without sending a request or showing a loading
    // dialog. For example, a refresh during the first load is ignored.
    if (call == null) {
      if (showLoading) {
        showLoadingDialog();
      }
      call = ContractApi.getSignRecords(this, session.contractId, new SignRecordListCallback(this));
    }
  }
}
