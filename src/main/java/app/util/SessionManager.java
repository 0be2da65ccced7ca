/*
 * Process-wide session state for the IM login. login signs the stored user into the Tencent IM
 * SDK, and LoginCallback's success calls loadUserData. loadUserData clears the three sync flags,
 * starts the friend and group loads, sets the friend allow type, installs the status listener,
 * recomputes the unread count and starts IMMessageService. Callback classes carry the results back
 * into the shared friends and groups maps, which other classes read and change in place through
 * the getters. reset empties both maps and clears the sync and retry flags.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.account.UserInfoStore;
import app.contact.api.ContactApi;

import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.http.model.UserInfo;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendAllowType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户登陆后的直接数据
 */
public class SessionManager {

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;

    public static final String TYPE_ACTION = "IM.ACTION";
    public static final String TYPE_ACTION_PARAM = TYPE_ACTION + ".param";
    public static final String COMPANY_ID = "companyId";
    public static final String OPTION = "option";

    private static SessionManager instance;
    /**
     * Rebuilt from zero on each refreshUnreadCount call.
     */
    private long unreadCount = 0;
    private boolean friendsSynced = false;
    private boolean conversationsSynced = false;
    private boolean groupsSynced = false;

    /**
     * Set by LoginCallback after the first failed login and cleared only by reset.
     */
    boolean loginRetried = false;

    /**
     * Both fields are reassigned on every recent-contacts call rather than held between calls.
     */
    PreferenceUtils localStore = null;
    String loginUser = "";

    Map<String, GroupInfo> groups = new HashMap<String, GroupInfo>();
    private Map<String, FriendInfo> friends = new HashMap<String, FriendInfo>(); //key:腾讯id


    SessionManager() {

    }

    /**
     * Created lazily; setInstance can replace it.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * 登陆im服务
     * @param context
     */
    public void login(Context context) {

        UserInfo uInfo = UserInfoStore.loadUserInfo(context);
        TIMUser u = new TIMUser();
        // The same number given to setAppIdAt3rd is also passed as the first argument to login.
        u.setAccountType(String.valueOf(2992));
        u.setAppIdAt3rd(String.valueOf(1400005600));
        // With no stored identifier or signature, the method returns without calling the SDK.
        if (TextUtils.isEmpty(uInfo.tencentIdentifier) || TextUtils.isEmpty(uInfo.tencentSignature)) return;
        u.setIdentifier(uInfo.tencentIdentifier);
        TIMManager.getInstance().login(1400005600, u, uInfo.tencentSignature, new LoginCallback(this, context));

    }

    /**
     * 加载用户数据
     * @param context
     */
    public void loadUserData(Context context) {

        // Flags are cleared before the loads start, so readers see every part as unsynced until
        // the callbacks finish. The unread broadcast is delayed 1000 ms.
        setGroupsSynced(false);
        setFriendsSynced(false);
        setConversationsSynced(false);
        loadFriends(context);
        loadGroups(context);
        setFriendAllowType();
        setStatusListener(context);
        refreshUnreadCount(context, 1000);
        ChatManager.getInstance().startIMService(context);
    }

    /**
     * 加载好友
     * @param context
     */
    public void loadFriends(Context context) {
        TIMFriendshipManager.getInstance().getFriendList(new FriendListCallback(this, context));
    }

    /**
     * 补齐好友信息
     * @param context
     * @param friends list<identifier>
     */
    public void fetchFriendInfo(Context context, List friends) {
        // An empty friend list marks conversations as synced at once, because no server lookup
        // will follow.
        if (friends.size() <= 0) {
            setConversationsSynced(true);
            return;
        }
        // Identifiers are joined with commas into one request. For example, [a, b] becomes "a,b".
        ContactApi.getUserListByTencentIds(context, StringUtils.join(friends, ","), new FriendInfoCallback(this, context));
    }

    /**
     * 加载群组
     * @param context
     */
    public void loadGroups(Context context) {
        TIMGroupManager.getInstance().getGroupList(new GroupListCallback(this, context));
    }

    /**
     * 加载群成员
     * @param context
     * @param groupIdentifier
     */
    void loadGroupMembers(Context context, String groupIdentifier) {
        TIMGroupManager.getInstance().getGroupMembers(groupIdentifier, new GroupMemberListCallback(this, context, groupIdentifier));
    }

    /**
     * 补齐群成员信息
     * @param context
     * @param members
     */
    public void fetchMembersInfo(Context context, String groupId, List<String> members) {
        // An empty member list marks friends as synced and skips the request.
        if (members.size() <= 0) {
            setFriendsSynced(true);
            return;
        }

        ContactApi.getUserListByTencentIds(context, StringUtils.join(members, ","), new GroupMembersCallback(this, context, groupId));

    }

    /**
     * 获取群成员信息
     * @param context
     * @param groupIdentifier
     * @param groupName
     */
    public void updateGroup(Context context, String groupIdentifier, String groupName, String unionId, UserListCallback callback) {
        // Creates or updates the cached GroupInfo, storing unionId through setType, then reloads
        // the member ids. The callback is passed on to GroupMemberIdsCallback.
        GroupInfo groupInfo = SessionManager.getInstance().getGroups().get(groupIdentifier);
        if (groupInfo == null) {
            groupInfo = new GroupInfo();
            groupInfo.setName(groupName);
            groupInfo.setType(unionId);
            groups.put(groupIdentifier, groupInfo);
        } else {
            groupInfo.setName(groupName);
            groupInfo.setType(unionId);
        }
        loadGroupMemberList(context, groupIdentifier, callback);
    }

    private void loadGroupMemberList(Context context, String groupIdentifier, UserListCallback callback) {
        TIMGroupManager.getInstance().getGroupMembers(groupIdentifier, new GroupMemberIdsCallback(this, context, groupIdentifier, callback));
    }

    /**
     * 更新群信息
     * @param context
     * @param users
     */
    public void fetchGroupUsers(Context context, String groupId, List<String> users, UserListCallback callback) {
        // With an empty list, no request is made and callback is never invoked.
        if (users.size() > 0) {
            ContactApi.getUserListByTencentIds(context, StringUtils.join(users, ","), new GroupMembersUpdateCallback(this, context, groupId, callback));
        }
    }

    public void fetchUsers(Context context, List<String> users, UserListCallback callback) {
        // As with fetchGroupUsers, an empty list leaves callback uninvoked.
        if (users.size() > 0) {
            ContactApi.getUserListByTencentIds(context, StringUtils.join(users, ","), new UserInfoListCallback(this, context, callback));
        }
    }

    /**
     * 设置im监听
     * @param context
     */
    public void setStatusListener(Context context) {
        // UserStatusListener answers a forced offline by starting a device check.
        TIMManager.getInstance().setUserStatusListener(new UserStatusListener(this, context));
    }

    /**
     * 退出im服务
     */
    public void logout() {
        TIMManager.getInstance().logout();
    }

    private void setFriendAllowType() {
        TIMFriendshipManager.getInstance().setAllowType(TIMFriendAllowType.TIM_FRIEND_NEED_CONFIRM, new SetAllowTypeCallback(this));
    }

    /**
     * 计算未读消息数
     * @param context
     */
    public void refreshUnreadCount(Context context, long delay) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The loop sums unread counts of every conversation except System ones. For
        // example, C2C counts of 3 and 2 plus a System count of 5 give 5.
        long count = TIMManager.getInstance().getConversationCount();
        setUnreadCount(0);
        for(int i = 0; i < count; ++i){
            TIMConversation con = TIMManager.getInstance().getConversationByIndex(i);
            if (con.getType() == TIMConversationType.System) {
                continue;
            }
            SessionManager.getInstance().setUnreadCount(unreadCount + con.getUnreadMessageNum());
        }
        Handler handler = new Handler();
        DelayedBroadcastTask task = new DelayedBroadcastTask(this, context);
        handler.postDelayed(task, delay);
    }

    public void saveRecentContacts(Context context, List<String> recentContacts) {
        if (recentContacts == null || recentContacts.size() == 0) {
            return;
        }
        // Only the first 10 entries of the input are kept.
        if (recentContacts.size() > 10) {
            recentContacts = recentContacts.subList(0, 10);
        }
        localStore = PreferenceUtils.getInstance(context);
        String recentContactsStr = JsonUtils.toJson(recentContacts);
        String tmpRecentContactsStr = this.loadRecentContacts(context);
        List list;
        // When a list is stored, each new contact is moved to the front and the list is capped at
        // 10 by dropping its last item. For example, stored [a,b,c] with new [d,a] gives
        // [d,a,b,c], then [a,d,b,c]. With nothing stored, the trimmed input is saved in its given
        // order.
        if (!TextUtils.isEmpty(tmpRecentContactsStr)) {
            list = JsonUtils.fromJson(tmpRecentContactsStr, ArrayList.class);
            for (int i = 0; i < recentContacts.size(); i ++) {
                String s = recentContacts.get(i);
                if (list.contains(s)) {
                    list.remove(s);
                }
                list.add(0, s);
                if (list.size() > 10) {
                    list.remove(list.size() - 1);
                }
            }
            recentContactsStr = JsonUtils.toJson(list);
        }
        // The key is the current IM login user, so each account keeps its own list.
        loginUser = TIMManager.getInstance().getLoginUser();
        localStore.putString(loginUser, recentContactsStr);
    }

    public String loadRecentContacts(Context context) {
        localStore = PreferenceUtils.getInstance(context);
        loginUser = TIMManager.getInstance().getLoginUser();
        return localStore.getString(loginUser);
    }

    public Map<String, GroupInfo> getGroups() {
        return groups;
    }

    public static void setInstance(SessionManager instance) {
        SessionManager.instance = instance;
    }

    public Map<String, FriendInfo> getFriends() {
        return friends;
    }

    public boolean isConversationsSynced() {
        return conversationsSynced;
    }

    public void setConversationsSynced(boolean conversationsSynced) {
        this.conversationsSynced = conversationsSynced;
    }

    public boolean isFriendsSynced() {
        return friendsSynced;
    }

    public void setFriendsSynced(boolean friendsSynced) {
        this.friendsSynced = friendsSynced;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isGroupsSynced() {
        return groupsSynced;
    }

    public void setGroupsSynced(boolean groupsSynced) {
        this.groupsSynced = groupsSynced;
    }

    /**
     * unreadCount is left unchanged.
     */
    public void reset() {
        setFriendsSynced(false);
        setConversationsSynced(false);
        setGroupsSynced(false);
        loginRetried = false;
        if (groups != null) {
            groups.clear();
        }
        if (friends != null) {
            friends.clear();
        }
    }

    /**
     * Receives the user lists produced by the fetchGroupUsers, fetchUsers and updateGroup request
     * chains.
     */
    public interface UserListCallback {
        void onUsersLoaded(List<UserInfo> users);
    }

}
