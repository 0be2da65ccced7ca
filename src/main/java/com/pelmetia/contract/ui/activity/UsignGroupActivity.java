/*
 * Lists the user's IM groups from the IM SDK in a RecyclerView, reloading them on every onStart
 * and on pull-to-refresh. A tap on a group opens ChatActivity as a group chat, and a long press
 * asks whether to quit it. Bitmaps are kept in an LruCache sized from the heap limit, shared
 * through the synchronized putBitmapCache and getBitmapCache, and released in onDestroy.
 */
package com.pelmetia.contract.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import app.chat.GroupListAdapter;
import app.util.ActivityNavigator;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UsignGroup;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;
import com.tencent.TIMGroupManager;

import java.util.ArrayList;
import java.util.List;

public class UsignGroupActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    TextView noMessageText;
    /**
     * This same list object is handed to GroupListAdapter in initView.
     */
    List<UsignGroup> groups = new ArrayList<>();
    BSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView groupRecyclerView;
    TextView backText;
    // 位图缓存大小为可用内存的 1/8（单位 KB）
    private final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * For example, a 256 MB heap limit gives maxMemoryKb 262144 and a cacheSize of 32768.
     */
    private final int cacheSize = maxMemoryKb / 8;
    /**
     * Set to null by releaseCache; after that, putBitmapCache does nothing and getBitmapCache
     * returns null.
     */
    private LruCache<String, Bitmap> bitmapCache = new GroupBitmapCache(this, cacheSize);
    GroupListAdapter adapter;
    /**
     * Only the first loadGroups call shows the loading dialog; later reloads from onStart or
     * pull-to-refresh run without it.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usign_group);
        initView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate fetches the groups again each time the screen
        // comes back into view, such as after leaving a chat.
        initData();
    }

    @Override
    public void initView() {
        groupRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        backText = (TextView) findViewById(R.id.tv_left);
        noMessageText = (TextView) findViewById(R.id.tv_no_message);
        swipeRefreshLayout = (BSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        adapter = new GroupListAdapter(this, groups, this, this);
        groupRecyclerView.setHasFixedSize(true);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        groupRecyclerView.setAdapter(adapter);
    }

    private void initListener() {
        backText.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new GroupRefreshListenerAlt(this));
    }

    @Override
    protected void initData() {
        loadGroups();
    }

    public void loadGroups() {
        if (firstLoad) {
            firstLoad = false;
            showLoadingDialog();
        }
        // The group list arrives asynchronously through UsignGroupLoadCallback, which is given
        // this activity.
        TIMGroupManager.getInstance().getGroupList(new UsignGroupLoadCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                onBackPressed();
                break;

            case R.id.ll_usign_group:
                // Each row carries its UsignGroup as a tag under R.id.transmit_model; a row
                // without one is ignored.
                UsignGroup g = (UsignGroup) v.getTag(R.id.transmit_model);
                if (g != null) {
                    Intent intent = new Intent(UsignGroupActivity.this, ChatActivity.class);
                    intent.putExtra("chatType", ChatActivity.CHAT_TYPE_GROUP);
                    intent.putExtra("groupID", g.getId());
                    intent.putExtra("groupName", g.getName());
                    intent.putExtra("groupType", g.getType());
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing ChatActivity in the task forward
                    // and closes the activities above it, instead of stacking another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ActivityNavigator.startActivity(UsignGroupActivity.this, intent);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.ll_usign_group:
                UsignGroup g = (UsignGroup) v.getTag(R.id.transmit_model);
                if (g != null) {
                    // The confirm label sits on the negative button and runs
                    // QuitGroupClickListener; the cancel label sits on the positive button and
                    // runs CancelDialogClickListener.
                    new AlertDialog.Builder(UsignGroupActivity.this)
                            .setTitle(R.string.prompt)
                            .setMessage(getResources().getString(R.string.im_sure_quit_group))
                            .setNegativeButton(getResources().getString(R.string.confirm), new QuitGroupClickListener(this, g))
                            .setPositiveButton(getResources().getString(R.string.cancel), new CancelDialogClickListener(this))
                            .create().show();
                }
                break;
            default:
                break;
        }
        // The long press is consumed for every view id, so no click follows it.
        return true;
    }

    public synchronized void putBitmapCache(String url, Bitmap bitmap) {
        // An existing entry for the url is kept, not overwritten; a null url or bitmap is ignored.
        if (bitmapCache != null && bitmap != null && url != null && bitmapCache.get(url) == null) {
            bitmapCache.put(url, bitmap);
        }
    }

    public synchronized Bitmap getBitmapCache(String url) {
        if (bitmapCache != null && url != null) {
            return bitmapCache.get(url);
        }
        return null;
    }

    /**
     * Synchronized with put and get, so neither can run while the cache is being evicted and
     * dropped.
     */
    private synchronized void releaseCache() {
        if (bitmapCache != null) {
            int count = bitmapCache.size();
            if (count > 0) {
                bitmapCache.evictAll();
            }
            bitmapCache = null;
        }
    }

    @Override
    protected void handleCallback(int type, Object data) {
        // A callback of type 2004 closes the screen; other types are ignored.
        if (type == 2004) {
            onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCache();
    }
}
