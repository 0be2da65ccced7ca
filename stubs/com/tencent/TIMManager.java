/*
 * Stand-in for the Tencent IM SDK (not the vendor's code): a working in-process IM for one device.
 * This class holds the whole state, for every user the process has seen: each user's conversations
 * and messages, friends and friend requests, the groups, the nick names. The app sees the logged-in
 * user's part; a message sent to another user or a group is stored in each receiver's part too,
 * and the listeners are told when the logged-in user gets one. Callbacks run on the main looper.
 * Group tips go into the group's conversation, group system, friend (SNS) and profile notices
 * into the user's System conversation (peer "").
 * Test hooks (static):
 *   reset()                                  drops all state, the login and the message/status listeners
 *   receive(sender, type, peer, elems...)    user 'sender' sends a message to peer (a user for C2C,
 *                                            a group id for Group), as if from another device
 *   receiveText(sender, text)                a C2C text from 'sender' to the logged-in user
 *   receiveFriendRequest(from, wording)      'from' asks the logged-in user to be friends
 *   acceptFriendRequest(by)                  'by' accepts the logged-in user's request
 *   recommendFriend(id, wording)             a recommendation for the logged-in user
 *   setProfile(id, nick)                     sets a nick name; the user's friends are told
 *   forceOffline()                           logs the user out and calls onForceOffline()
 *   setServerTimeDiff(seconds)               moves the server clock that getServerTimeDiff() reports
 *   as(user, runnable)                       runs the runnable's SDK calls as that user (someone
 *                                            else's device), e.g. a group change made by another
 * Called off the main thread (e.g. by a server stand-in), a hook does its work on the main looper.
 */
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMManager {
    private static TIMManager instance = new TIMManager();

    boolean inited;
    String user;
    long seq;
    TIMConnListener connListener;
    TIMRefreshListener refreshListener;
    TIMOfflinePushListener pushListener;
    TIMUserStatusListener statusListener;
    final List<TIMMessageListener> listeners = new ArrayList<>();
    /** user -> (type/peer -> conversation) */
    final Map<String, Map<String, TIMConversation>> stores = new HashMap<>();
    final Map<String, String> nicks = new HashMap<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    final Map<String, List<TIMFriendFutureItem>> futures = new HashMap<>();
    final Map<String, TIMFriendAllowType> allowTypes = new HashMap<>();
    final Map<String, TIMGroupManager.Group> groups = new LinkedHashMap<>();

    public static TIMManager getInstance() { return instance; }

    public void init(Context context) { inited = true; }

    public void setConnectionListener(TIMConnListener l) { connListener = l; }

    public void setRefreshListener(TIMRefreshListener l) { refreshListener = l; }

    public void setOfflinePushListener(TIMOfflinePushListener l) { pushListener = l; }

    public void setUserStatusListener(TIMUserStatusListener l) { statusListener = l; }

    public void login(int sdkAppId, TIMUser u, String userSig, final TIMCallBack cb) {
        if (!inited) {
            err(cb, 6013, "sdk not initialized");
        } else if (u == null || u.identifier == null || u.identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            err(cb, 6017, "invalid identifier or user sig");
        } else {
            user = u.identifier;
            post(() -> {
                if (cb != null) cb.onSuccess();
                if (connListener != null) connListener.onConnected();
                if (refreshListener != null) refreshListener.onRefresh();
            });
        }
    }

    public void logout() { user = null; }

    public String getLoginUser() { return user == null ? "" : user; }

    public void addMessageListener(TIMMessageListener l) { listeners.add(l); }

    public void removeMessageListener(TIMMessageListener l) { listeners.remove(l); }

    /** The logged-in user's conversation, created when absent. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conv(getLoginUser(), type, peer);
    }

    /** The listed conversations: those with messages and not deleted, newest first. */
    public long getConversationCount() { return listed().size(); }

    public TIMConversation getConversationByIndex(long i) {
        List<TIMConversation> l = listed();
        return i >= 0 && i < l.size() ? l.get((int) i) : null;
    }

    /** Takes the conversation off the list; its messages stay, and a new message lists it again. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        TIMConversation c = store(getLoginUser()).get(type + "/" + peer);
        if (c == null) return false;
        c.hidden = true;
        return true;
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        TIMConversation c = store(getLoginUser()).get(type + "/" + peer);
        if (c == null) return false;
        c.msgs.clear();
        c.hidden = true;
        return true;
    }

    long serverTimeDiff;

    /** Seconds between the server clock and this one: 0 unless a test moved it. */
    public long getServerTimeDiff() { return serverTimeDiff; }

    // ---- test hooks ----

    /** Keeps init() and the listeners it set: the app initialises the SDK before a test resets it. */
    public static void reset() {
        TIMManager old = instance;
        instance = new TIMManager();
        instance.inited = old.inited;
        instance.connListener = old.connListener;
        instance.refreshListener = old.refreshListener;
        instance.pushListener = old.pushListener;
    }

    public static TIMMessage receive(String sender, TIMConversationType type, String peer, TIMElem... elems) {
        final TIMMessage msg = new TIMMessage();
        for (TIMElem e : elems) msg.addElement(e);
        final TIMManager m = instance;
        onMain(() -> m.send(m.conv(sender, type, peer), msg, sender, null));
        return msg;
    }

    public static TIMMessage receiveText(String sender, String text) {
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        return receive(sender, TIMConversationType.C2C, instance.getLoginUser(), e);
    }

    public static void receiveFriendRequest(String from, String wording) {
        final String to = instance.getLoginUser();
        onMain(() -> TIMFriendshipManager.request(from, to, wording));
    }

    public static void acceptFriendRequest(String by) {
        final String me = instance.getLoginUser();
        onMain(() -> TIMFriendshipManager.accept(by, me));
    }

    public static void recommendFriend(String id, String wording) {
        final String me = instance.getLoginUser();
        onMain(() -> TIMFriendshipManager.item(me, id, wording, TIMFutureFriendType.TIM_FUTURE_FRIEND_RECOMMEND_TYPE));
    }

    public static void setProfile(String id, String nick) {
        final TIMManager m = instance;
        onMain(() -> {
            m.nicks.put(id, nick);
            for (String f : m.friendsOf(id)) {
                m.notice(f, new TIMProfileSystemElem(TIMProfileSystemType.TIM_PROFILE_SYSTEM_FRIEND_PROFILE_CHANGE, id, nick));
            }
        });
    }

    public static void as(final String user, final Runnable r) {
        onMain(() -> {
            TIMManager m = instance;
            String me = m.user;
            m.user = user;
            try {
                r.run();
            } finally {
                m.user = me;
            }
        });
    }

    public static void setServerTimeDiff(long seconds) { instance.serverTimeDiff = seconds; }

    public static void forceOffline() {
        final TIMUserStatusListener l = instance.statusListener;
        instance.user = null;
        post(() -> {
            if (l != null) l.onForceOffline();
        });
    }

    // ---- the store ----

    static long now() { return System.currentTimeMillis() / 1000; }

    Map<String, TIMConversation> store(String owner) {
        Map<String, TIMConversation> s = stores.get(owner);
        if (s == null) stores.put(owner, s = new LinkedHashMap<>());
        return s;
    }

    TIMConversation conv(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> s = store(owner);
        TIMConversation c = s.get(type + "/" + peer);
        if (c == null) s.put(type + "/" + peer, c = new TIMConversation(owner, type, peer));
        return c;
    }

    List<TIMConversation> listed() {
        List<TIMConversation> l = new ArrayList<>();
        for (TIMConversation c : store(getLoginUser()).values()) if (!c.hidden && !c.msgs.isEmpty()) l.add(c);
        Collections.sort(l, (a, b) -> Long.compare(b.last(), a.last()));
        return l;
    }

    Set<String> friendsOf(String id) {
        Set<String> s = friends.get(id);
        if (s == null) friends.put(id, s = new LinkedHashSet<>());
        return s;
    }

    /** Stores msg as sent by sender in c, hands a copy to each receiver, then calls back. */
    void send(TIMConversation c, final TIMMessage msg, String sender, final TIMValueCallBack<TIMMessage> cb) {
        c.msgs.remove(msg);
        msg.sender = sender;
        msg.time = now();
        msg.read = true;
        msg.status = TIMMessageStatus.Sending;
        c.append(msg);
        int code = 0;
        TIMGroupManager.Group g = groups.get(c.peer);
        if (c.type == TIMConversationType.Group && (g == null || !g.members.containsKey(sender))) code = 10007;
        for (TIMElem e : msg.elems) if (code == 0 && !e.prepare()) code = 6004;
        if (code == 0 && c.type == TIMConversationType.C2C && !c.peer.equals(sender)) {
            put(c.peer, TIMConversationType.C2C, sender, msg.copy());
        } else if (code == 0 && c.type == TIMConversationType.Group) {
            for (String m : g.members.keySet()) if (!m.equals(sender)) put(m, TIMConversationType.Group, g.id, msg.copy());
        }
        final int result = code;
        post(() -> {
            msg.status = result == 0 ? TIMMessageStatus.SendSucc : TIMMessageStatus.SendFail;
            if (cb == null) return;
            if (result == 0) cb.onSuccess(msg);
            else cb.onError(result, result == 6004 ? "file not found" : "not a group member");
        });
    }

    /** Stores a received message in owner's conversation; the listeners hear of it if owner is logged in. */
    void put(final String owner, TIMConversationType type, String peer, final TIMMessage msg) {
        msg.read = owner.equals(msg.sender);
        conv(owner, type, peer).append(msg);
        post(() -> {
            if (!owner.equals(user)) return;
            for (TIMMessageListener l : new ArrayList<>(listeners)) l.onNewMessages(new ArrayList<>(Arrays.asList(msg)));
        });
    }

    /** A message of one element from sender. */
    void put(String owner, TIMConversationType type, String peer, String sender, TIMElem e) {
        TIMMessage m = new TIMMessage();
        m.addElement(e);
        m.sender = sender;
        m.status = TIMMessageStatus.SendSucc;
        put(owner, type, peer, m);
    }

    /** A system notice into owner's System conversation. */
    void notice(String owner, TIMElem e) { put(owner, TIMConversationType.System, "", "", e); }

    /** True (and onError posted) when nobody is logged in. */
    boolean denied(Object cb) {
        if (user != null) return false;
        int code = inited ? 6014 : 6013;
        String desc = inited ? "not logged in" : "sdk not initialized";
        if (cb instanceof TIMCallBack) err((TIMCallBack) cb, code, desc);
        else err((TIMValueCallBack<?>) cb, code, desc);
        return true;
    }

    // ---- main-looper callbacks ----

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else post(r);
    }

    static <T> void ok(final TIMValueCallBack<T> cb, final T v) {
        if (cb != null) post(() -> cb.onSuccess(v));
    }

    static void ok(final TIMCallBack cb) {
        if (cb != null) post(cb::onSuccess);
    }

    static void err(final TIMValueCallBack<?> cb, final int code, final String desc) {
        if (cb != null) post(() -> cb.onError(code, desc));
    }

    static void err(final TIMCallBack cb, final int code, final String desc) {
        if (cb != null) post(() -> cb.onError(code, desc));
    }
}
