/*
 * Lists system messages that arrive as JSON text in a one-to-one IM conversation. onCreate runs
 * initView, which creates msgList and hands it to the adapter, then bindListeners, which needs the
 * views found by initView, then initData, which starts the first load. loadMessages marks the
 * conversation read, zeroes the unread count and requests a page of messages through
 * SystemMsgLoadCallback. parseMessage turns one message into a SystemMsg appended to msgList.
 * showPopup and queryUser each start a network request, and a non-null loadCall or queryCall keeps
 * a second request of that kind from starting.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import app.chat.SystemMsgAdapter;
import app.contact.api.ContactApi;
import app.contact.api.ContractApi;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.SessionManager;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.SystemMsg;
import com.pelmetia.contract.http.model.SystemMsgData;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

/**
 * 系统消息列表
 */
public class SystemMsgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of messages asked for in one getMessage call.
     */
    private static final int PAGE_SIZE = 20; //数据长度
    RecyclerView recyclerView;
    TextView leftText;
    List<SystemMsg> msgList;
    SystemMsgAdapter adapter;
    BSwipeRefreshLayout swipeRefreshLayout;
    SystemMsgTimeComparator msgComparator;
    private TIMConversation conversation;
    Call loadCall;
    Call queryCall;
    boolean loadingFlag;
    List<TIMMessage> timMessages = new ArrayList<>();
    boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        initView();
        bindListeners();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initView() {
        // 刷新控件
        swipeRefreshLayout = (BSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        leftText = (TextView) findViewById(R.id.tv_left);
        recyclerView = (RecyclerView) findViewById(R.id.rc_system_msg);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        msgList = new ArrayList<>();
        msgComparator = new SystemMsgTimeComparator();
        adapter = new SystemMsgAdapter(this, msgList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadMessages(true, null);
    }

    private void bindListeners() {
        leftText.setOnClickListener(this);
        // 刷新UI
        swipeRefreshLayout.setOnRefreshListener(new SystemMsgRefreshListener(this));
        recyclerView.addOnScrollListener(new SystemMsgScrollListener(this));
    }

    /**
     * 加载系统消息
     */
    void loadMessages(boolean visibility, TIMMessage lastTimMessage) {
        if (visibility) {
            showLoadingDialog();
        }

        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "pelmetia_root");
        if (conversation != null) {
            // Fetching a page counts as reading the conversation, so it is marked read and the
            // session's unread count is reset to 0 before the fetch.
            conversation.setReadMessage();
            SessionManager.getInstance().refreshUnreadCount(this, 0L);

            // 获取会话的最后pageSize条信息
            conversation.getMessage(PAGE_SIZE, lastTimMessage, new SystemMsgLoadCallback(this));
        }
    }

    void parseMessage(TIMMessage message) {
        // Only the first element is examined; a message whose first element is not text is skipped
        // and msgList is unchanged.
        TIMElem elem = message.getElement(0);
        if (elem.getType() == TIMElemType.Text) {
            String json = ((TIMTextElem) elem).getText();
            // Any exception in either parse below drops the message without adding it.
            try {
                LogUtils.logInfo("json:" + json);
                // Two-stage parse: the outer JSON becomes a SystemMsg whose data field is itself
                // JSON, parsed into SystemMsgData; the raw message and its timestamp are kept on
                // the SystemMsg.
                SystemMsg msg = JsonUtils.fromJson(json, SystemMsg.class);
                if (msg != null) {
                    SystemMsgData systemMsgData = JsonUtils.fromJson(msg.data, SystemMsgData.class);
                    msg.message = message;
                    msg.systemMsgData = systemMsgData;
                    msg.time = message.timestamp();
                    msgList.add(msg);
                }
            } catch (Exception ex) {
            }
        }
    }

    public void showPopup(long eid, long did) {
        // Starts nothing while a request is still held in loadCall or while the activity is
        // finishing.
        if (loadCall == null && !isFinishing()) {
            showLoadingDialog().setOnDismissListener(new SystemMsgDismissListener(this));
            loadCall = ContractApi.getContractInfoByPid(this, eid, did, new ContractInfoCallback(this));
        }
    }

    public void queryUser(String contractNo) {
        // A null or empty contract number starts nothing, and a non-null queryCall blocks a repeat
        // request.
        if (queryCall == null && !TextUtils.isEmpty(contractNo)) {
            showLoadingDialog();
            queryCall = ContactApi.getEnterpriseInfo(this, contractNo, new EnterpriseInfoCallback(this));
        }
    }

    /**
     * 处理接口回调（子类实现）
     *
     * @param apiId 接口ID
     * @param data  回调数据
     */
    @Override
    protected void handleCallback(int apiId, Object data) {
        if (apiId == 2004) {
            onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Orders SystemMsg objects by the timeStamp string of their parsed data, newest first; as a
     * raw Comparator it casts its arguments, so anything other than SystemMsg throws
     * ClassCastException.
     */
    class SystemMsgTimeComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            return compareByTime((SystemMsg) o1, (SystemMsg) o2);
        }

        /**
         * 比较消息的时间戳
         *
         * @param msg1 消息1
         * @param msg2 消息2
         * @return 逆序比较
         */
        public int compareByTime(SystemMsg msg1, SystemMsg msg2) {
            String data1 = msg1.systemMsgData.timeStamp;
            String data2 = msg2.systemMsgData.timeStamp;
            if (!TextUtils.isEmpty(data1) && !TextUtils.isEmpty(data2)) {
                // Arguments are swapped for descending order: with "20" for msg1 and "19" for
                // msg2, "19".compareTo("20") is negative, so msg1 sorts first. The comparison is
                // between strings, not numbers.
                return data2.compareTo(data1);
            }
            // When either timestamp is null or empty the result is 1, placing msg1 after msg2.
            return 1;
        }
    }
}
