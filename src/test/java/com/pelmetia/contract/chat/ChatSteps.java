package com.pelmetia.contract.chat;

import android.view.View;
import android.widget.ListView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.http.model.ChatEntity;
import com.pelmetia.contract.ui.activity.ChatActivity;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/** The steps the chat tests share: a new user with friends, their IM ids, a chat's rows and an IM history. */
abstract class ChatSteps {

    String me;

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
    }

    /** Registers the given phones, logs in the last as a new user and makes it friends with the others. */
    MainActivity loggedInWithFriends(String... phones) throws Exception {
        MainActivity main = TestSupport.newUserWithFriends(phones);
        me = TIMManager.getInstance().getLoginUser();
        return main;
    }

    /** The IM id of the user registered 'back' registrations before me (ids are "u" + account id). */
    String friendId(int back) {
        return "u" + (Long.parseLong(me.substring(1)) + back);
    }

    /** The chat rows as the screen holds them, oldest first. */
    static List<ChatEntity> messages(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.lv_msg_items);
        List<ChatEntity> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) l.add((ChatEntity) list.getAdapter().getItem(i));
        return l;
    }

    static ChatEntity last(ChatActivity chat) {
        List<ChatEntity> l = messages(chat);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    static String text(ChatEntity e) {
        return e != null && e.getElem() instanceof TIMTextElem ? ((TIMTextElem) e.getElem()).getText() : null;
    }

    /** The row the chat shows for message i (the list scrolled to it). */
    static View row(ChatActivity chat, int i) throws Exception {
        return TestSupport.row((ListView) chat.findViewById(R.id.lv_msg_items), i);
    }

    static View lastRow(ChatActivity chat) throws Exception {
        return row(chat, messages(chat).size() - 1);
    }

    /** The messages of user's conversation with peer, newest first, read as that user. */
    static List<TIMMessage> history(String user, TIMConversationType type, String peer) throws Exception {
        List<TIMMessage> out = new ArrayList<>();
        boolean[] done = new boolean[1];
        TIMManager.as(user, () -> TIMManager.getInstance().getConversation(type, peer)
                .getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
                    public void onError(int code, String desc) { done[0] = true; }
                    public void onSuccess(List<TIMMessage> l) { out.addAll(l); done[0] = true; }
                }));
        TestSupport.waitFor(() -> done[0]);
        return out;
    }
}
