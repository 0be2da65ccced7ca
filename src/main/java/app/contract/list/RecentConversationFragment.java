/*
 * Shows the recent-chat list for one tab of the main activity and keeps it current from IM SDK
 * events. At start it loads the SDK conversations once the session manager reports both
 * conversations and friends synced; until then LoginPollThread checks once a second. Incoming
 * messages reach onEvent and are split by element type. Group tips and group system elements
 * change the cached groups, SNS tips change the cached friends, profile tips change nicknames, and
 * other messages become RecentEntity rows. The rows live in recentEntities, a list shared with the
 * adapter and kept newest first by insertRecentEntity. A memory-bounded bitmap cache keyed by
 * member id is also held here.
 */
package app.contract.list;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.base.BaseFragment;
import app.chat.RecentChatAdapter;
import app.popup.PopupFactory;
import app.popup.UxinAddPopup;
import app.util.ActivityNavigator;
import app.util.ChatNotifier;
import app.util.EmojiManager;
import app.util.JsonUtils;
import app.util.PreferenceUtils;
import app.util.SessionManager;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.http.model.RecentEntity;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.ui.activity.Contacts1Activity;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMProfileSystemElem;
import com.tencent.TIMProfileSystemType;
import com.tencent.TIMSNSChangeInfo;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

public class RecentConversationFragment extends BaseFragment implements MainActivity.MainEventListener {
    private static final int POLL_INTERVAL_MS = 1000;

    /**
     * The adapter gets this same list instance, so changes must be made in place;
     * notifyDataSetChanged then shows them.
     */
    List<RecentEntity> recentEntities;
    RecentChatAdapter adapter;

    /**
     * Shown when there are no rows. FriendAddCallback also uses it to post a delayed save.
     */
    TextView emptyView;

    private View rootView;
    public ListView recentList;
    BSwipeRefreshLayout refreshLayout;
    MainActivity mainActivity;
    UxinAddPopup addChatPopup;
    PreferenceUtils settingsStore;
    private final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * An eighth of the heap ceiling, in kilobytes, which is the unit BitmapLruCache measures in. A
     * 256 MB ceiling gives 262144 KB and a 32768 KB cache.
     */
    private final int cacheSizeKb = maxMemoryKb / 8;
    private LruCache<String, Bitmap> bitmapCache = new BitmapLruCache(this, cacheSizeKb);

    long conversationCount = 0;
    private LoginPollThread pollThread;
    /**
     * Loop flag read by LoginPollThread. It is cleared on success, on timeout or in onPause, and
     * the thread returns at its next check.
     */
    private boolean polling = true;
    /**
     * Set in onPause when the poll thread was still alive, so that onResume starts a new one;
     * onStop clears it.
     */
    private boolean resumePolling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        // Subscribes to events for the third entry of TAB_TITLES; onEvent and onViewEvent receive
        // them.
        mainActivity.registerTabListener(MainActivity.TAB_TITLES[2], this);

        LayoutInflater inflater = mainActivity.getLayoutInflater();
        // Inflated once here without a parent, so onCreateView can return the same view each time
        // it is called.
        rootView = inflater.inflate(R.layout.fragment_home_uxin, null);

        settingsStore = PreferenceUtils.getInstance(mainActivity);
        // True while the fragment exists; onDestroy writes false.
        settingsStore.putBoolean("isShow", true);
        // initViews must come first, because bindListeners attaches to the list and refresh layout
        // that it looks up.
        initViews();
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root view can still sit in an earlier container, and a view may have only one
        // parent. So every child of the old parent is removed before the view is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        boolean conversationsReady = SessionManager.getInstance().isConversationsSynced();
        boolean friendsReady = SessionManager.getInstance().isFriendsSynced();
        // If either sync is still pending, a loading dialog shows and LoginPollThread waits about
        // 21 seconds at most for both.
        if (friendsReady && conversationsReady) {
            loadConversations();
        } else {
            showLoadingDialog();
            showList();
            pollThread = new LoginPollThread();
            pollThread.start();
        }
    }

    public void initViews() {
        EmojiManager.getInstance().init();
        refreshLayout = (BSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        recentList = (ListView) rootView.findViewById(R.id.list_recent);
        recentEntities = new ArrayList<>();
        adapter = new RecentChatAdapter(mainActivity, this, recentEntities);
        recentList.setAdapter(adapter);
        emptyView = (TextView) rootView.findViewById(R.id.tv_no_message);
    }

    private void bindListeners() {
        recentList.setOnItemClickListener(new RecentItemClickListener(this));
        recentList.setOnItemLongClickListener(new RecentItemLongClickListener(this));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    // get latest message and make list
    public void loadConversations() {
        conversationCount = TIMManager.getInstance().getConversationCount();
        // With no conversations, the empty view shows and the adapter is notified again at 500,
        // 1500 and 2500 ms; the loop below then does nothing.
        if (conversationCount <= 0) {
            showEmptyView();
            scheduleRetries();
        }

        for (long i = 0; i < conversationCount; i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            // System conversations get no row. When the last index is a system conversation, no
            // message request follows it, so the list is refreshed here instead.
            if (conversation.getType() == TIMConversationType.System) {
                if (i == conversationCount - 1) {
                    refreshList();
                }
            } else {
                // Asks for up to five latest messages; LoadLatestMessageCallback receives them
                // with the conversation and its index.
                conversation.getMessage(5, null, new LoadLatestMessageCallback(this, conversation, i));
            }
        }
    }

    public void onNewMessage(TIMMessage timMessage) {
        // Deleted messages are skipped. Every conversation type other than Group takes the C2C
        // path.
        if (timMessage.status() != TIMMessageStatus.HasDeleted) {
            if (timMessage.getConversation().getType() == TIMConversationType.Group) {
                handleGroupMessage(timMessage);
            } else {
                handleC2CMessage(timMessage);
            }
        }
    }

    void handleC2CMessage(TIMMessage timMessage) {
        if (timMessage != null) {
            TIMConversation conversation = timMessage.getConversation();
            // The peer id becomes the row name, which insertRecentEntity uses to replace an older
            // row for the same peer.
            String conversationId = conversation.getPeer();
            RecentEntity recentEntity = new RecentEntity();
            recentEntity.setMessage(timMessage);
            recentEntity.setName(conversationId);
            recentEntity.setbGroupMsg(false);

            FriendInfo friend = SessionManager.getInstance().getFriends().get(conversationId);
            // Known friend: the row takes its nickname, certification status and mobile from the
            // cached FriendInfo and is shown at once.
            if (friend != null) {
                recentEntity.setNick(friend.getNickName());
                recentEntity.setCount(conversation.getUnreadMessageNum());
                recentEntity.setCertificationStatus(friend.getCertificationStatus());
                recentEntity.setMobile(friend.getMobile());
                insertRecentEntity(recentEntity);
                refreshList();
            } else if (TextUtils.equals(conversationId, "新的朋友")) {
                recentEntity.setNick(conversationId);
                recentEntity.setCount(conversation.getUnreadMessageNum());
                insertRecentEntity(recentEntity);
                refreshList();
            } else {
                List<String> idList = new ArrayList<>();
                idList.add(conversationId);
                // Unknown peer: the profile is fetched first, and RecentEntityRefreshCallback gets
                // the entity and its conversation. No row is added or refreshed here.
                SessionManager.getInstance().fetchUsers(mainActivity, idList, new RecentEntityRefreshCallback(this, recentEntity, conversation));
            }
        }
    }

    void handleGroupMessage(TIMMessage timMessage) {
        if (timMessage != null) {
            TIMConversation conversation = timMessage.getConversation();
            String conversationId = conversation.getPeer();
            RecentEntity recentEntity = new RecentEntity();
            recentEntity.setMessage(timMessage);
            recentEntity.setName(conversationId);
            recentEntity.setbGroupMsg(true);

            GroupInfo groupInfo = SessionManager.getInstance().getGroups().get(conversationId);
            // Group rows are always added, using the cached group name or, when the group is not
            // cached, the group id.
            if (groupInfo != null) {
                recentEntity.setNick(groupInfo.getName());
            } else {
                recentEntity.setNick(conversationId);
            }
            recentEntity.setCount(conversation.getUnreadMessageNum());
            insertRecentEntity(recentEntity);
            refreshList();
        }
    }

    /**
     * Keeps recentEntities newest first with one row per name. The first row with the same name is
     * removed. The entity then goes before the first row whose message is strictly older, or at
     * the end if there is none. With timestamps 30, 20, 10, a new 25 lands at index 1, while a new
     * 20 goes after the existing 20. Every row needs a non-null name and message.
     */
    void insertRecentEntity(RecentEntity entity) {
        int i = 0;
        while (i < recentEntities.size()) {
            RecentEntity item = recentEntities.get(i);
            if (item.getName().equals(entity.getName())) {
                recentEntities.remove(i);
                break;
            }
            i++;
        }
        for (i = 0; i < recentEntities.size(); i++) {
            RecentEntity item = recentEntities.get(i);
            if (entity.getMessage().timestamp() > item.getMessage().timestamp()) {
                recentEntities.add(i, entity);
                return;
            }
        }
        recentEntities.add(entity);
    }


    /**
     * Shows the list and redraws the rows when there is at least one, otherwise shows the empty
     * view. It touches views, so it belongs on the UI thread.
     */
    final void refreshList() {
        if (recentEntities.size() > 0) {
            showList();
            adapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    final void scheduleRetries() {
        // new Handler() binds to the calling thread's looper, so this must be called from a looper
        // thread such as the UI thread.
        new Handler().postDelayed(new NotifyAdapterRunnable(this), 500L);
        new Handler().postDelayed(new NotifyAdapterRunnableAlt(this), 1500L);
        new Handler().postDelayed(new NotifyAdapterRunnableSecond(this), 2500L);
    }

    private void showList() {
        // Visibility is changed only when needed; showEmptyView does the reverse of this.
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        if (refreshLayout.getVisibility() == View.GONE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyView() {
        if (emptyView.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void fetchGroupInfo(TIMMessage timMessage) {
        if (timMessage != null) {
            List<String> groupIdList = new ArrayList<>();
            groupIdList.add(timMessage.getConversation().getPeer());
            // GroupDetailCallback updates the cached group and then passes this message to
            // onNewMessage.
            TIMGroupManager.getInstance().getGroupDetailInfo(groupIdList, new GroupDetailCallback(this, timMessage));
        }
    }

    private void sendFriendRequestNotice(String json) {
        UserInfo userInfo = JsonUtils.fromJson(json, UserInfo.class);
        // A null parse result leaves everything unchanged.
        if (userInfo != null) {
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "新的朋友");
            TIMMessage timMessage = new TIMMessage();
            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(userInfo.getName() + getActivity().getResources().getString(R.string.im_reuqest_add_friend));
            timMessage.addElement(textElem);
            // The notice is stored as a local text message in the "新的朋友" conversation, with the
            // requester's identifier as sender. A return of 0 counts as success, and only then
            // does the list reload and the unread count refresh.
            if (conversation.saveMessage(timMessage, userInfo.tencentIdentifier, false) == 0) {
                loadConversations();
                SessionManager.getInstance().refreshUnreadCount(getActivity(), 0L);
            }
        }
    }

    private void onFriendAdded(TIMMessage timMessage, TIMSNSChangeInfo changeInfo) {
        List<String> idList = new ArrayList<>();
        idList.add(changeInfo.getIdentifier());
        // FriendAddCallback caches the new friend and then saves this message through
        // saveFriendMessage.
        SessionManager.getInstance().fetchUsers(mainActivity, idList, new FriendAddCallback(this, timMessage));
    }

    void saveFriendMessage(TIMConversation conversation, TIMMessage timMessage, UserInfo userInfo) {
        // The same save-then-reload step as sendFriendRequestNotice. FriendAddCallback calls it
        // directly, or 200 ms later through DelayedFriendSave.
        if (conversation.saveMessage(timMessage, userInfo.tencentIdentifier, false) == 0) {
            loadConversations();
            SessionManager.getInstance().refreshUnreadCount(mainActivity, 0L);
        }
    }

    private void removeFriend(String friendId) {
        // The friend leaves the cache before either request is made.
        SessionManager.getInstance().getFriends().remove(friendId);
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, friendId);
        // Integer.MAX_VALUE asks for every message in the friend's conversation.
        conversation.getMessage(Integer.MAX_VALUE, null, new ConversationMessageCallback(this));

        TIMConversation newFriendConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "新的朋友");
        // Local messages of the "新的朋友" conversation are read, and the removed friend's id goes to
        // RecentConversationCallback.
        newFriendConversation.getLocalMessage(Integer.MAX_VALUE, null, new RecentConversationCallback(this, friendId));
    }

    private void onProfileChanged(TIMProfileSystemElem profileElem) {
        // Applied here only for a friend-profile change with a non-empty nickname. The friend
        // cache and the first row named after that user get the new nickname. Any other profile
        // tip falls through and fetches the user's profile through UserHeadUpdateCallback.
        if (profileElem.getSubType() == TIMProfileSystemType.TIM_PROFILE_SYSTEM_FRIEND_PROFILE_CHANGE) {
            String nickName = profileElem.getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                FriendInfo friendInfo = SessionManager.getInstance().getFriends().get(profileElem.getFromUser());
                if (friendInfo != null) {
                    SessionManager.getInstance().getFriends().get(profileElem.getFromUser()).setNickName(nickName);
                }
                int i = 0;
                while (i < recentEntities.size()) {
                    RecentEntity entity = recentEntities.get(i);
                    if (TextUtils.equals(entity.getName(), profileElem.getFromUser())) {
                        entity.setNick(nickName);
                        break;
                    }
                    i++;
                }
                refreshList();
                return;
            }
        }
        List<String> idList = new ArrayList<>();
        idList.add(profileElem.getFromUser());
        SessionManager.getInstance().fetchUsers(mainActivity, idList, new UserHeadUpdateCallback(this));
    }

    private void onGroupJoin(TIMMessage timMessage, TIMGroupTipsElem tipsElem) {
        GroupInfo groupInfo = SessionManager.getInstance().getGroups().get(timMessage.getConversation().getPeer());
        // Unknown group: its details are fetched and the message is replayed. Known group: data
        // for the users in the tip is fetched, and ResendMessageCallback gets the message.
        if (groupInfo == null) {
            fetchGroupInfo(timMessage);
        } else {
            SessionManager.getInstance().fetchGroupUsers(mainActivity, timMessage.getConversation().getPeer(), tipsElem.getUserList(), new ResendMessageCallback(this, timMessage));
        }
    }

    private void onGroupQuit(TIMMessage timMessage, TIMGroupTipsElem tipsElem) {
        GroupInfo groupInfo = SessionManager.getInstance().getGroups().get(timMessage.getConversation().getPeer());
        // Only the user who performed the quit leaves the member map; nothing happens if the group
        // or its map is not cached.
        if (groupInfo != null) {
            if (groupInfo.getMapGroupMember() != null) {
                groupInfo.getMapGroupMember().remove(tipsElem.getOpUser());
            }
        }
    }

    private void onGroupKick(TIMMessage timMessage, TIMGroupTipsElem tipsElem) {
        GroupInfo groupInfo = SessionManager.getInstance().getGroups().get(timMessage.getConversation().getPeer());
        if (groupInfo != null) {
            // Every listed user leaves the member map; the null check on the map is repeated for
            // each user.
            for (int i = 0; i < tipsElem.getUserList().size(); i++) {
                String userId = tipsElem.getUserList().get(i);
                if (groupInfo.getMapGroupMember() != null) {
                    groupInfo.getMapGroupMember().remove(userId);
                }
            }
        }
    }

    private void onGroupQuitSystem(TIMGroupSystemElem systemElem) {
        // The group leaves the cache even when no row matches. Only the first matching row is
        // removed, and the list refreshes only in that case.
        SessionManager.getInstance().getGroups().remove(systemElem.getGroupId());
        int i = 0;
        while (i < recentEntities.size()) {
            RecentEntity entity = recentEntities.get(i);
            if (TextUtils.equals(entity.getName(), systemElem.getGroupId())) {
                recentEntities.remove(i);
                refreshList();
                return;
            }
            i++;
        }
    }

    private void onGroupKickedOff(TIMGroupSystemElem systemElem) {
        // Unlike onGroupQuitSystem, the cached group is removed only when a row with its id is
        // found.
        int i = 0;
        while (i < recentEntities.size()) {
            RecentEntity entity = recentEntities.get(i);
            if (TextUtils.equals(entity.getName(), systemElem.getGroupId())) {
                recentEntities.remove(i);
                SessionManager.getInstance().getGroups().remove(systemElem.getGroupId());
                refreshList();
                return;
            }
            i++;
        }
    }

    /**
     * Looks at every element of every message. Each continue below ends handling of the current
     * message, and the next message in the list is then handled.
     */
    private void onMessagesReceived(List<TIMMessage> messages) {
        // Label targeted by every continue below, so any remaining elements of that message are
        // skipped.
        messageLoop:
        for (TIMMessage timMessage : messages) {
            for (int i = 0; i < timMessage.getElementCount(); i++) {
                int j;
                // A modify-info tip fetches group info and a join tip goes through onGroupJoin;
                // both end the message. Quit and kick tips update the member map, then fall
                // through to the display step at the bottom, as other tip types do.
                if (timMessage.getElement(i).getType() == TIMElemType.GroupTips) {
                    TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) timMessage.getElement(i);
                    if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
                        fetchGroupInfo(timMessage);
                        continue messageLoop;
                    }
                    if (tipsElem.getTipsType() == TIMGroupTipsType.Quit) {
                        onGroupQuit(timMessage, tipsElem);
                    } else if (tipsElem.getTipsType() == TIMGroupTipsType.Join) {
                        onGroupJoin(timMessage, tipsElem);
                        continue messageLoop;
                    } else if (tipsElem.getTipsType() == TIMGroupTipsType.Kick) {
                        onGroupKick(timMessage, tipsElem);
                    }
                } else {
                    if (timMessage.getElement(i).getType() == TIMElemType.GroupSystem) {
                        TIMGroupSystemElem systemElem = (TIMGroupSystemElem) timMessage.getElement(i);
                        // Group creation reloads all groups. Every group system element ends
                        // handling of its message.
                        if (systemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE) {
                            SessionManager.getInstance().loadGroups(mainActivity);
                        } else if (systemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE) {
                            onGroupQuitSystem(systemElem);
                        } else if (systemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE) {
                            onGroupKickedOff(systemElem);
                            continue messageLoop;
                        }
                        continue messageLoop;
                    }
                    if (timMessage.getElement(i).getType() == TIMElemType.SNSTips) {
                        TIMSNSSystemElem systemElem = (TIMSNSSystemElem) timMessage.getElement(i);
                        // Add-friend handles each change info, add-decide reloads friends, and
                        // delete removes each friend. Every SNS tip ends handling of its message.
                        if (systemElem.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND) {
                            for (j = 0; j < systemElem.getChangeInfoList().size(); j++) {
                                TIMSNSChangeInfo changeInfo = systemElem.getChangeInfoList().get(j);
                                onFriendAdded(timMessage, changeInfo);
                            }
                            continue messageLoop;
                        } else if (systemElem.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_DECIDE) {
                            SessionManager.getInstance().loadFriends(mainActivity);
                            continue messageLoop;
                        } else if (systemElem.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND) {
                            for (j = 0; j < systemElem.getChangeInfoList().size(); j++) {
                                TIMSNSChangeInfo changeInfo = systemElem.getChangeInfoList().get(j);
                                removeFriend(changeInfo.getIdentifier());
                            }
                            continue messageLoop;
                        } else {
                            if (systemElem.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND_REQ) {
                                continue messageLoop;
                            }
                        }
                        continue messageLoop;
                    } else if (timMessage.getElement(i).getType() == TIMElemType.ProfileTips) {
                        onProfileChanged((TIMProfileSystemElem) timMessage.getElement(i));
                        continue messageLoop;
                    }
                }
                // Display step for elements that fall through. A group message whose group is not
                // cached is replayed after fetchGroupInfo; any other message goes to onNewMessage.
                // The step runs once per such element, so a message with two text elements passes
                // through twice, and the replace-by-name in insertRecentEntity leaves one row.
                if (timMessage.getConversation().getType() == TIMConversationType.Group
                        && SessionManager.getInstance().getGroups().get(timMessage.getConversation().getPeer()) == null) {
                    fetchGroupInfo(timMessage);
                } else {
                    onNewMessage(timMessage);
                }
            }
        }
    }

    @Override
    public void onEvent(int eventType, Object data) {
        // Each case handles one event code and returns; codes not listed are ignored.
        switch (eventType) {
            // Clears every row, so refreshList then shows the empty view.
            case 2001:
                if (recentEntities != null) {
                    recentEntities.clear();
                }
                refreshList();
                return;
            // data is a group id. Only the first group row with that id is removed, and the list
            // refreshes even when nothing matched.
            case 2002:
                String groupId = (String) data;
                if (!TextUtils.isEmpty(groupId) && recentEntities != null) {
                    int i = 0;
                    while (i < recentEntities.size()) {
                        RecentEntity entity = recentEntities.get(i);
                        if (entity.isbGroupMsg() && TextUtils.equals(entity.getName(), groupId)) {
                            recentEntities.remove(i);
                            break;
                        }
                        i++;
                    }
                }
                refreshList();
                return;
            case 2003:
                // data is a user JSON string for sendFriendRequestNotice; null or empty data is
                // ignored.
                String reqData = (String) data;
                if (!TextUtils.isEmpty(reqData)) {
                    sendFriendRequestNotice(reqData);
                    return;
                }
                return;
            case 2005:
                // Removes the first row whose nickname is the "新的朋友" peer id, and refreshes only
                // when one is found.
                int j = 0;
                while (j < recentEntities.size()) {
                    RecentEntity entity = recentEntities.get(j);
                    if (TextUtils.equals(entity.getNick(), "新的朋友")) {
                        recentEntities.remove(j);
                        refreshList();
                        return;
                    }
                    j++;
                }
                return;
            case 2008:
                // data is a list of TIMMessage; null is ignored.
                if (data != null) {
                    onMessagesReceived((List) data);
                    return;
                }
                return;
            case 2009:
                loadConversations();
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onViewEvent(View v) {
        // Every case returns false.
        switch (v.getId()) {
            case R.id.iv_uxin_contract: {
                Intent intent = new Intent(mainActivity, Contacts1Activity.class);
                ActivityNavigator.startActivity(mainActivity, intent);
                return false;
            }
            case R.id.iv_uxin_add_chat: {
                // The popup is built on first use and reused after that. It opens below the tapped
                // view, shifted 15 pixels up.
                if (addChatPopup == null) {
                    addChatPopup =
                            PopupFactory.createUxinAddPopup(mainActivity, new PopupMenuClickListener(this));
                }
                addChatPopup.showAsDropDown(v, 0, -15);
                return false;
            }
            default:
                return false;
        }
    }

    /**
     * 缓存位图
     */
    public synchronized void putBitmap(String memberId, Bitmap bitmap) {
        // Only the first bitmap stored for a member id is kept. Null arguments are ignored, and so
        // is any put after releaseBitmapCache has set the cache to null.
        if (bitmap != null && memberId != null && bitmapCache != null && bitmapCache.get(memberId) == null) {
            bitmapCache.put(memberId, bitmap);
        }
    }

    /**
     * 根据 key 获取缓存的位图
     */
    public synchronized Bitmap getBitmap(String memberId) {
        // Returns null after release or for a null id. A hit also marks the entry as most recently
        // used, so it is evicted last.
        if (bitmapCache != null && memberId != null) {
            return bitmapCache.get(memberId);
        }
        return null;
    }

    /**
     * 清除当前位图缓存的数据
     */
    private void releaseBitmapCache() {
        if (bitmapCache != null) {
            if (bitmapCache.size() > 0) {
                bitmapCache.evictAll();
            }
            // From here on putBitmap ignores its input and getBitmap returns null.
            bitmapCache = null;
        }
    }

    @Override
    public void onResume() {
        ChatNotifier.resetNotifyCount();
        super.onResume();
        // Restarts polling only if the thread was still alive at the last onPause.
        if (resumePolling) {
            resumePolling = false;
            pollThread = new LoginPollThread();
            pollThread.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pollThread != null) {
            // Records whether polling was still running, then stops it. Clearing the flag makes
            // the loop return at its next check, and the interrupt wakes it from its sleep.
            resumePolling = pollThread.isAlive();
            polling = false;
            pollThread.interrupt();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stop after the pause cancels the restart, so onResume starts no thread; onStart
        // decides again whether polling is needed.
        resumePolling = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseBitmapCache();
        settingsStore.putBoolean("isShow", false);
    }

    /**
     * Background check that runs once a second until conversations and friends are both synced. On
     * success it posts DelayedCallbackRunnable to the UI thread, and on timeout it posts
     * LoginRetryRunnable.
     */
    class LoginPollThread extends Thread {
        final RecentConversationFragment owner = RecentConversationFragment.this;

        LoginPollThread() {
        }

        @Override
        public void run() {
            // Set true on entry, so a thread started from onResume runs even though onPause
            // cleared the flag.
            polling = true;
            long elapsed = 0;
            while (true) {
                // Whole seconds waited. The test below is > 20, so the timeout branch is first
                // reached at elapsed 21000 ms, after 21 one-second sleeps.
                long timeout = elapsed / 1000;
                try {
                    if (polling) {
                        boolean conversationsReady = SessionManager.getInstance().isConversationsSynced();
                        boolean friendsReady = SessionManager.getInstance().isFriendsSynced();
                        if (conversationsReady && friendsReady) {
                            polling = false;
                            if (pollThread != null) {
                                pollThread.interrupt();
                            }
                            mainActivity.runOnUiThread(new DelayedCallbackRunnable(this));
                            return;
                        } else if (timeout > 20) {
                            polling = false;
                            if (pollThread != null) {
                                pollThread.interrupt();
                            }
                            mainActivity.runOnUiThread(new LoginRetryRunnable(this));
                            return;
                        } else {
                            // elapsed grows before the sleep, so an interrupted sleep still counts
                            // as a full second.
                            elapsed += 1000;
                            Thread.sleep(1000);
                        }
                    } else {
                        return;
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
