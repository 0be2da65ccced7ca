package com.pelmetia.contract.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.ui.activity.ChatActivity;
import com.pelmetia.contract.ui.activity.Contacts1Activity;
import com.pelmetia.contract.ui.activity.PersonnalContactInfoActivity;
import com.pelmetia.contract.ui.activity.UsignFriendActivity;
import com.pelmetia.contract.ui.activity.UsignGroupActivity;
import android.support.v7.widget.RecyclerView;
import java.util.Arrays;
import com.pelmetia.contract.ui.activity.Contacts2Activity;
import com.pelmetia.contract.ui.activity.GroupMemberActivity;
import com.pelmetia.contract.ui.activity.GroupNameActivity;
import com.pelmetia.contract.ui.activity.GroupSettingActivity;
import com.pelmetia.contract.ui.activity.LaunchGroupChatActivity;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import app.util.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Group jobs: create a group from friends, chat in it, its settings, members and quitting. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    private String me;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
        // the IM caches live in a singleton; a new process starts with them empty
    }

    private MainActivity loggedInWithFriends(String... phones) throws Exception {
        MainActivity main = TestSupport.newUserWithFriends(phones);
        me = TIMManager.getInstance().getLoginUser();
        return main;
    }

    private String friendId(int back) {
        return "u" + (Long.parseLong(me.substring(1)) + back);
    }

    /** The newest text in user's conversation with peer, read as that user. */
    private static String newestText(String user, TIMConversationType type, String peer) throws Exception {
        final String[] got = new String[1];
        TIMManager.as(user, () -> TIMManager.getInstance().getConversation(type, peer)
                .getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                    public void onError(int code, String desc) { }
                    public void onSuccess(List<TIMMessage> l) {
                        got[0] = l.isEmpty() || !(l.get(0).getElement(0) instanceof TIMTextElem) ? ""
                                : ((TIMTextElem) l.get(0).getElement(0)).getText();
                    }
                }));
        TestSupport.waitFor(() -> got[0] != null);
        return got[0];
    }

    /** The ids of the groups user is in. */
    private static String groupsOf(String user) throws Exception {
        final StringBuilder out = new StringBuilder();
        final boolean[] done = new boolean[1];
        TIMManager.as(user, () -> TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            public void onError(int code, String desc) { done[0] = true; }
            public void onSuccess(List<TIMGroupBaseInfo> l) {
                for (TIMGroupBaseInfo g : l) out.append(g.getGroupId()).append('=').append(g.getGroupName()).append(';');
                done[0] = true;
            }
        }));
        TestSupport.waitFor(() -> done[0]);
        return out.toString();
    }

    private static void clickRow(ListView list, int i, int id) {
        list.getAdapter().getView(i, null, list).findViewById(id).performClick();
    }

    @Test
    public void groupCreatedFromFriendsChatsRenamesListsMembersAndQuits() throws Exception {
        MainActivity main = loggedInWithFriends("13900000021", "13900000022", "13900000023");
        String b = friendId(-2), c = friendId(-1);

        main.findViewById(R.id.iv_uxin_add_chat).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_add_group_chat).performClick();
        Contacts2Activity contacts = TestSupport.follow(main, Contacts2Activity.class);
        contacts.findViewById(R.id.ll_usign_friend).performClick();
        LaunchGroupChatActivity launch = TestSupport.follow(contacts, LaunchGroupChatActivity.class);
        ListView friends = (ListView) launch.findViewById(R.id.lv_usign_friend);
        TestSupport.waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
        clickRow(friends, 0, R.id.ll_usign_friend);
        clickRow(friends, 1, R.id.ll_usign_friend);
        launch.findViewById(R.id.tvRight).performClick();
        TestSupport.waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        ChatActivity chat = TestSupport.follow(launch, ChatActivity.class);
        String group = chat.getIntent().getStringExtra("groupID");
        assertTrue(groupsOf(b).contains(group) && groupsOf(c).contains(group));

        EditText input = (EditText) chat.findViewById(R.id.et_msg_input);
        TestSupport.waitFor(() -> SessionManager.getInstance().getGroups().containsKey(group));
        input.setText("hello group");
        chat.findViewById(R.id.btn_send_msg).performClick();
        TestSupport.waitFor(() -> "hello group".equals(newestText(c, TIMConversationType.Group, group)));
        TIMTextElem reply = new TIMTextElem();
        reply.setText("hi all");
        TIMManager.receive(b, TIMConversationType.Group, group, reply);
        ListView msgs = (ListView) chat.findViewById(R.id.lv_msg_items);
        TestSupport.waitFor(() -> {
            int n = msgs.getAdapter().getCount();
            return n > 0 && msgs.getAdapter().getView(n - 1, null, msgs).findViewById(R.id.tv_chatcontent) != null
                    && "hi all".equals(((android.widget.TextView) msgs.getAdapter().getView(n - 1, null, msgs)
                    .findViewById(R.id.tv_chatcontent)).getText().toString());
        });

        chat.findViewById(R.id.iv_chat_personinfo).performClick();
        GroupSettingActivity settings = TestSupport.follow(chat, GroupSettingActivity.class);
        android.widget.GridView grid = (android.widget.GridView) settings.findViewById(R.id.gridView);
        // three heads plus the add cell and (owner) the remove cell
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);

        settings.findViewById(R.id.tv_group_name).performClick();
        GroupNameActivity rename = TestSupport.follow(settings, GroupNameActivity.class);
        ((EditText) rename.findViewById(R.id.edt_group_name)).setText("Team A");
        rename.findViewById(R.id.tvRight).performClick();
        TestSupport.waitFor(() -> rename.isFinishing());
        assertTrue(groupsOf(c), groupsOf(c).contains(group + "=Team A;"));

        settings.findViewById(R.id.tv_all_member).performClick();
        GroupMemberActivity members = TestSupport.follow(settings, GroupMemberActivity.class);
        ListView memberList = (ListView) members.findViewById(R.id.lv_group_member);
        TestSupport.waitFor(() -> memberList.getAdapter() != null && memberList.getAdapter().getCount() == 3);
        ((EditText) members.findViewById(R.id.edt_search)).setText("13900000022");
        TestSupport.waitFor(() -> memberList.getAdapter().getCount() == 1);

        settings.findViewById(R.id.btn_sign_out_group).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> !groupsOf(me).contains(group));
        assertTrue(groupsOf(b).contains(group));
        TestSupport.waitFor(() -> settings.isFinishing() && chat.isFinishing());
        assertFalse(SessionManager.getInstance().getGroups().containsKey(group));
    }

    /** Row i of a recycler list, bound as the list would bind it. */
    @SuppressWarnings("unchecked")
    private static View recyclerRow(RecyclerView rv, int i) {
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.onCreateViewHolder(rv, a.getItemViewType(i));
        a.onBindViewHolder(h, i);
        return h.itemView;
    }

    @Test
    public void groupsListOpensAndQuitsFriendsListOpensAProfile() throws Exception {
        MainActivity main = loggedInWithFriends("13900000041", "13900000042");
        String b = friendId(-1);
        TIMManager.as(b, () -> TIMGroupManager.getInstance().createGroup("Private", Arrays.asList(me), "B's group", null));
        TestSupport.waitFor(() -> groupsOf(me).contains("=B's group;"));

        main.findViewById(R.id.iv_uxin_contract).performClick();
        Contacts1Activity contacts = TestSupport.follow(main, Contacts1Activity.class);
        contacts.findViewById(R.id.ll_usign_group).performClick();
        UsignGroupActivity groups = TestSupport.follow(contacts, UsignGroupActivity.class);
        RecyclerView rv = (RecyclerView) groups.findViewById(R.id.rv_list);
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        View row = recyclerRow(rv, 0).findViewById(R.id.ll_usign_group);
        row.performClick();
        ChatActivity chat = TestSupport.follow(groups, ChatActivity.class);
        assertEquals("B's group", ((android.widget.TextView) chat.findViewById(R.id.chat_name)).getText().toString());
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals("", groupsOf(me));

        contacts.findViewById(R.id.ll_usign_friend).performClick();
        UsignFriendActivity friends = TestSupport.follow(contacts, UsignFriendActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.lv_usign_friend);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        clickRow(list, 0, R.id.ll_usign_friend);
        TestSupport.waitFor(() -> shadowOf(friends).peekNextStartedActivity() != null);
        PersonnalContactInfoActivity profile = TestSupport.follow(friends, PersonnalContactInfoActivity.class);
        assertTrue(profile.getIntent().getExtras() != null);
    }
}
