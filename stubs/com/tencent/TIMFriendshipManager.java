// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Friends of the logged-in user and the "future friends" list: requests in (PENDENCY_IN) and out
 * (PENDENCY_OUT), decided ones (DECIDE) and recommendations. getFutureFriends takes the type flags
 * 1 = in, 2 = out, 4 = recommend, 8 = decide; a page is the next reqNum items (newest first) older
 * than the meta's pendencySeq (0: from the newest), and the meta returned is for the next page (0: none). */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() { return instance; }

    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
        TIMManager m = TIMManager.getInstance();
        if (m.denied(cb)) return;
        List<TIMUserProfile> list = new ArrayList<>();
        for (String f : m.friendsOf(m.user)) list.add(new TIMUserProfile(f));
        TIMManager.ok(cb, list);
    }

    public void setAllowType(TIMFriendAllowType type, TIMCallBack cb) {
        TIMManager m = TIMManager.getInstance();
        if (m.denied(cb)) return;
        m.allowTypes.put(m.user, type);
        TIMManager.ok(cb);
    }

    public void addFriend(List<TIMAddFriendRequest> reqs, TIMValueCallBack<List<TIMFriendResult>> cb) {
        TIMManager m = TIMManager.getInstance();
        if (m.denied(cb)) return;
        List<TIMFriendResult> results = new ArrayList<>();
        for (TIMAddFriendRequest r : reqs) {
            if (!m.friendsOf(m.user).contains(r.identifier)) request(m.user, r.identifier, r.addWording);
            results.add(new TIMFriendResult(r.identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
        }
        TIMManager.ok(cb, results);
    }

    public void addFriendResponse(TIMFriendAddResponse resp, TIMValueCallBack<TIMFriendResult> cb) {
        TIMManager m = TIMManager.getInstance();
        if (m.denied(cb)) return;
        if (resp.type == TIMFriendResponseType.AgreeAndAdd) accept(m.user, resp.identifier);
        TIMManager.ok(cb, new TIMFriendResult(resp.identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
    }

    public void delFriend(TIMDelFriendType type, List<TIMAddFriendRequest> reqs, TIMValueCallBack<List<TIMFriendResult>> cb) {
        TIMManager m = TIMManager.getInstance();
        if (m.denied(cb)) return;
        List<TIMFriendResult> results = new ArrayList<>();
        List<String> gone = new ArrayList<>();
        for (TIMAddFriendRequest r : reqs) {
            if (m.friendsOf(m.user).remove(r.identifier)) {
                m.friendsOf(r.identifier).remove(m.user);
                gone.add(r.identifier);
                m.notice(r.identifier, new TIMSNSSystemElem(TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND, Collections.singletonList(m.user)));
            }
            results.add(new TIMFriendResult(r.identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
        }
        if (!gone.isEmpty()) m.notice(m.user, new TIMSNSSystemElem(TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND, gone));
        TIMManager.ok(cb, results);
    }

    /**
     * The profileFlags and custom arguments are ignored in this stub, and the items returned carry
     * no profile data, whereas the SDK uses these arguments to choose which profile fields come
     * back with each item.
     */
    public void getFutureFriends(long reqTypeFlags, long profileFlags, List<String> custom, TIMFriendFutureMeta meta,
                                 TIMValueCallBack<TIMGetFriendFutureListSucc> cb) {
        TIMManager m = TIMManager.getInstance();
        if (m.denied(cb)) return;
        List<TIMFriendFutureItem> all = new ArrayList<>();
        TIMFriendFutureMeta next = new TIMFriendFutureMeta();
        next.reqNum = meta.reqNum;
        next.directionType = meta.directionType;
        for (TIMFriendFutureItem i : futures(m.user)) {
            if ((reqTypeFlags & (1L << i.type.ordinal())) == 0) continue;
            if (i.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) next.pendencyUnReadCnt++;
            if (meta.pendencySeq == 0 || i.seq < meta.pendencySeq) all.add(i);
        }
        List<TIMFriendFutureItem> page = meta.reqNum > 0 && all.size() > meta.reqNum ? all.subList(0, (int) meta.reqNum) : all;
        if (page.size() < all.size()) next.pendencySeq = page.get(page.size() - 1).seq;
        TIMManager.ok(cb, new TIMGetFriendFutureListSucc(next, new ArrayList<>(page)));
    }

    public void deletePendency(TIMPendencyGetType type, List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        delete(type == TIMPendencyGetType.TIM_PENDENCY_GET_COME_IN ? TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE
                : TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE, ids, cb);
    }

    public void deleteDecide(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        delete(TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE, ids, cb);
    }

    public void deleteRecommend(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        delete(TIMFutureFriendType.TIM_FUTURE_FRIEND_RECOMMEND_TYPE, ids, cb);
    }

    private void delete(TIMFutureFriendType type, List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        TIMManager m = TIMManager.getInstance();
        if (m.denied(cb)) return;
        List<TIMFriendResult> results = new ArrayList<>();
        for (Iterator<TIMFriendFutureItem> it = futures(m.user).iterator(); it.hasNext(); ) {
            TIMFriendFutureItem i = it.next();
            if (i.type == type && ids.contains(i.identifier)) {
                it.remove();
                results.add(new TIMFriendResult(i.identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
            }
        }
        TIMManager.ok(cb, results);
    }

    static List<TIMFriendFutureItem> futures(String user) {
        TIMManager m = TIMManager.getInstance();
        List<TIMFriendFutureItem> l = m.futures.get(user);
        if (l == null) m.futures.put(user, l = new ArrayList<>());
        return l;
    }

    /** Puts an item for peer into user's list, newest first, replacing the one before. */
    static void item(String user, String peer, String wording, TIMFutureFriendType type) {
        List<TIMFriendFutureItem> l = futures(user);
        for (Iterator<TIMFriendFutureItem> it = l.iterator(); it.hasNext(); ) {
            if (it.next().identifier.equals(peer)) it.remove();
        }
        TIMFriendFutureItem i = new TIMFriendFutureItem(peer, wording, type);
        i.seq = ++TIMManager.getInstance().seq;
        l.add(0, i);
    }

    /** from asks to to be friends. */
    static void request(String from, String to, String wording) {
        item(from, to, wording, TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE);
        item(to, from, wording, TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE);
        TIMManager.getInstance().notice(to, new TIMSNSSystemElem(TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND_REQ, Collections.singletonList(from)));
    }

    /** who accepts from: both are friends, the request is decided, both are told. */
    static void accept(String who, String from) {
        TIMManager m = TIMManager.getInstance();
        String wording = "";
        for (TIMFriendFutureItem i : futures(who)) if (i.identifier.equals(from)) wording = i.addWording;
        item(who, from, wording, TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE);
        item(from, who, wording, TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE);
        if (m.friendsOf(who).add(from)) {
            m.friendsOf(from).add(who);
            m.notice(who, new TIMSNSSystemElem(TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND, Collections.singletonList(from)));
            m.notice(from, new TIMSNSSystemElem(TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND, Collections.singletonList(who)));
        }
    }
}
