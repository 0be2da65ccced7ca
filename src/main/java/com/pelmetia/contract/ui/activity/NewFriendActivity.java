/*
 * Lists friend requests fetched through the Tencent IM friendship manager and lets the user delete
 * entries by long press. Startup runs initView, initListeners and initData in that order. initData
 * looks up a C2C conversation with a fixed peer identifier, marks it read, refreshes the unread
 * count and only then calls loadFutureFriends. FriendFutureCallback handles the reply to the
 * request that loadFutureFriends sends with futureMeta as its paging state. getUserInfoByIds and
 * loadLocalMessages start further steps whose results go to FriendListCallback and
 * DeleteMessagesCallback. newFriends is shared with the adapter, and refreshEmptyState is where
 * the adapter is told that it changed.
 */
package com.pelmetia.contract.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import app.chat.NewFriendAdapter2;
import app.contact.api.ContactApi;
import app.util.SessionManager;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.NewFriend;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendFutureMeta;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMFutureFriendType;
import com.tencent.TIMManager;
import com.tencent.TIMPageDirectionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description  : 好友申请.</p>
 */
public class NewFriendActivity extends BaseActivity implements View.OnClickListener,View.OnLongClickListener {
    private TextView backButton;
    BSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    // 查询好友请求列表的元信息。第一次可以给空。翻页查询时，需要使用上次查询结果的元信息
    public TIMFriendFutureMeta futureMeta;
    Map<String, TIMFriendFutureItem> futureItemMap = new HashMap<>();
    private NewFriendAdapter2 adapter;
    List<NewFriend> newFriends = new ArrayList<>();
    TextView emptyText;
    private long futureTypeFlags = 0;
    private long futureFlags = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);

        initView();
        initListeners();
        initData();
    }

    @Override
    public void initView() {

        refreshLayout = (BSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        backButton = (TextView) findViewById(R.id.tv_left);
        emptyText = (TextView) findViewById(R.id.tv_no_message);


        // Clearing futureMeta makes the first loadFutureFriends build a fresh paging meta.
        futureMeta = null;
        adapter = new NewFriendAdapter2(this, newFriends, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        TIMConversation conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.C2C, "\u65b0\u7684\u670b\u53cb");
        // If the conversation lookup returns null, the unread count is not refreshed and no
        // requests are fetched.
        if (null != conversation) {
            //将此会话的所有消息标记为已读
            conversation.setReadMessage();
            // 刷新未读数
            SessionManager.getInstance().refreshUnreadCount(this, 0L);
            // 拉取好友请求列表
            loadFutureFriends();
        }

    }

    private void initListeners() {

        backButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    /**
     * Shows the loading dialog before the request; nothing in this method dismisses it.
     */
    public void loadFutureFriends() {
        showLoadingDialog();

        // The meta is built only when absent, asking for 100 items per request, starting at
        // pendency sequence 0 and paging downward. Later calls send the existing object.
        if(futureMeta == null){
            futureMeta = new TIMFriendFutureMeta();
            futureMeta.setReqNum(100L);
            futureMeta.setPendencySeq(0L);
            futureMeta.setDirectionType(TIMPageDirectionType.TIM_PAGE_DIRECTION_DOWN_TYPE);
        }

        // 设置未决包含的type
        futureTypeFlags |= 1L;
        futureTypeFlags |= 4L;
        futureTypeFlags |= 8L;
        futureTypeFlags |= 2L;

        // 设置返回的资料字段
        futureFlags |= 8L;
        futureFlags |= 1L;
        futureFlags |= 2L;
        futureFlags |= 4L;


        TIMFriendshipManager.getInstance().getFutureFriends(futureTypeFlags, futureFlags, null, futureMeta, new FriendFutureCallback(this));
    }

    void getUserInfoByIds(String identifiers) {
        ContactApi.getUserListByTencentIds(this, identifiers, new FriendListCallback(this));
    }

    /**
     * Requests up to Integer.MAX_VALUE local messages with no starting message, and passes from on
     * to DeleteMessagesCallback.
     */
    public void loadLocalMessages(String from) {
        TIMConversation conversation =  TIMManager.getInstance().getConversation(
                TIMConversationType.C2C, "\u65b0\u7684\u670b\u53cb");

        //获取此会话的所有本地消息
        conversation.getLocalMessage(Integer.MAX_VALUE, null, new DeleteMessagesCallback(this, from));
    }

    /**
     * An empty list hides the refresh layout entirely, so pull to refresh is unavailable until
     * entries return. Callers must invoke this after changing newFriends, because this is where
     * the adapter is notified.
     */
    public void refreshEmptyState(){
        if(newFriends.size() == 0){
            emptyText.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        // 刷新数据
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void handleCallback(final int action, Object t) {
    }
    @Override
    public boolean onLongClick(View view) {
        // Returns true on every path, so the long press is always consumed, including on rows
        // without a tagged NewFriend.
        final NewFriend newFriend = (NewFriend) view.getTag(R.id.transmit_model);
        if (null == newFriend) {
            return true;
        }

        // Only these four request types get the dialog. The confirm label sits on the negative
        // button and runs DeleteFriendClickListener; the cancel label sits on the positive button.
        if (newFriend.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_RECOMMEND_TYPE
                || newFriend.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE
                || newFriend.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE
                || newFriend.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE) {
            new AlertDialog.Builder(this).setTitle(R.string.prompt)
                    .setMessage(getResources().getString(R.string.im_confirm_delete_record))
                    .setNegativeButton(getResources().getString(R.string.confirm), new DeleteFriendClickListener(this, newFriend))
                    .setPositiveButton(getResources().getString(R.string.cancel), new CancelClickListener(this)).create().show();
        }

        return true;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
