/*
 * Drives group chat flows end to end against the backend that ChatSteps starts before each test.
 * The first test makes a group from two friends through the add-chat popup, sends and receives
 * texts, checks the settings grid, renames the group, filters its members and quits. The second
 * has a friend create a group holding the logged-in user, opens and quits it from the groups list,
 * then opens a friend's profile. Results are checked both on screen and in IM state read as other
 * users, with every asynchronous step awaited by polling. Each test's steps depend on order, since
 * later screens are followed from activities started earlier and the settings screen stays open
 * under the rename and member screens.
 */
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
import android.widget.TextView;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Group jobs: create a group from friends, chat in it, its settings, members and quitting. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest extends ChatSteps {

    /** The newest text in user's conversation with peer, read as that user. */
    private static String newestText(String user, TIMConversationType type, String peer) throws Exception {
        // history lists newest first, so element 0 of message 0 is the newest message's first
        // element.
        List<TIMMessage> l = history(user, type, peer);
        // An empty history or a non-text newest element gives "" rather than null, so a waitFor
        // condition just sees no match yet.
        return l.isEmpty() || !(l.get(0).getElement(0) instanceof TIMTextElem) ? "" : ((TIMTextElem) l.get(0).getElement(0)).getText();
    }

    /** The ids of the groups user is in. */
    private static String groupsOf(String user) throws Exception {
        // The callback runs later, so its results go into final holders the anonymous class can
        // write, and done[0] records that either callback has fired.
        final StringBuilder out = new StringBuilder();
        final boolean[] done = new boolean[1];
        // Running inside TIMManager.as makes the list that user's own groups, not the logged-in
        // user's.
        TIMManager.as(user, () -> TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            // On error the wait ends with nothing appended, so the caller gets "" and its contains
            // check fails.
            public void onError(int code, String desc) { done[0] = true; }
            public void onSuccess(List<TIMGroupBaseInfo> l) {
                // Each group is written as id, '=', name, ';', so callers can match on the id
                // alone or on the id with its exact name, as the rename check does.
                for (TIMGroupBaseInfo g : l) out.append(g.getGroupId()).append('=').append(g.getGroupName()).append(';');
                done[0] = true;
            }
        }));
        TestSupport.waitFor(() -> done[0]);
        return out.toString();
    }

    /**
     * Scrolls the list to row i through TestSupport.row and taps the child view with the given id,
     * not the list item itself.
     */
    private static void tapRow(ListView list, int i, int id) throws Exception {
        TestSupport.tap(TestSupport.row(list, i).findViewById(id));
    }

    /**
     * Three phones are registered and the last one logs in, so the two friends are the first two
     * phones.
     */
    @Test
    public void groupCreatedFromFriendsChatsRenamesListsMembersAndQuits() throws Exception {
        MainActivity main = loggedInWithFriends("13900000021", "13900000022", "13900000023");
        String b = friendId(-2), c = friendId(-1);

        // The add button opens a popup window, so its group chat entry is found through
        // Robolectric's latest popup window rather than the activity's views.
        TestSupport.tap(main.findViewById(R.id.iv_uxin_add_chat));
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_add_group_chat));
        Contacts2Activity contacts = TestSupport.follow(main, Contacts2Activity.class);
        TestSupport.tap(contacts.findViewById(R.id.ll_usign_friend));
        LaunchGroupChatActivity launch = TestSupport.follow(contacts, LaunchGroupChatActivity.class);
        ListView friends = (ListView) launch.findViewById(R.id.lv_usign_friend);
        // The friend list fills asynchronously; both friends' rows must exist before either is
        // tapped.
        TestSupport.waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
        tapRow(friends, 0, R.id.ll_usign_friend);
        tapRow(friends, 1, R.id.ll_usign_friend);
        // tvRight confirms the two chosen friends; the group is made asynchronously, so the chat
        // start is awaited before it is followed.
        TestSupport.tap(launch.findViewById(R.id.tvRight));
        TestSupport.waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        ChatActivity chat = TestSupport.follow(launch, ChatActivity.class);
        // The chat receives the new group's id as its "groupID" extra, and both friends must see
        // that id in their own group lists.
        String group = chat.getIntent().getStringExtra("groupID");
        assertTrue(groupsOf(b).contains(group) && groupsOf(c).contains(group));

        EditText input = (EditText) chat.findViewById(R.id.et_msg_input);
        // Typing and sending wait until SessionManager holds the group.
        TestSupport.waitFor(() -> SessionManager.getInstance().getGroups().containsKey(group));
        input.setText("hello group");
        TestSupport.tap(chat.findViewById(R.id.btn_send_msg));
        // Delivery is checked from the receiving side, by reading c's group conversation.
        TestSupport.waitFor(() -> "hello group".equals(newestText(c, TIMConversationType.Group, group)));
        TIMTextElem reply = new TIMTextElem();
        reply.setText("hi all");
        // TIMManager.receive injects a text from b into the group, so the open chat gets an
        // incoming row.
        TIMManager.receive(b, TIMConversationType.Group, group, reply);
        TestSupport.waitFor(() -> "hi all".equals(text(last(chat))));
        // The adapter's last entity is checked first, then the same text in the rendered last row.
        assertEquals("hi all", ((TextView) lastRow(chat).findViewById(R.id.tv_chatcontent)).getText().toString());

        TestSupport.tap(chat.findViewById(R.id.iv_chat_personinfo));
        GroupSettingActivity settings = TestSupport.follow(chat, GroupSettingActivity.class);
        android.widget.GridView grid = (android.widget.GridView) settings.findViewById(R.id.gridView);
        // three heads plus the add cell and (owner) the remove cell
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);

        // the whole name row opens the rename screen, as the name does
        TestSupport.tap(settings.findViewById(R.id.rl_group_name));
        // Only that the row opens the rename screen matters here; it is closed at once, and the
        // rename goes through the screen the name view opens next.
        TestSupport.follow(settings, GroupNameActivity.class).finish();
        TestSupport.tap(settings.findViewById(R.id.tv_group_name));
        GroupNameActivity rename = TestSupport.follow(settings, GroupNameActivity.class);
        ((EditText) rename.findViewById(R.id.edt_group_name)).setText("Team A");
        // tvRight saves the name and finishes the screen; the result is then read from c's group
        // list as the group's id with "=Team A;".
        TestSupport.tap(rename.findViewById(R.id.tvRight));
        TestSupport.waitFor(() -> rename.isFinishing());
        assertTrue(groupsOf(c), groupsOf(c).contains(group + "=Team A;"));

        TestSupport.tap(settings.findViewById(R.id.tv_all_member));
        GroupMemberActivity members = TestSupport.follow(settings, GroupMemberActivity.class);
        ListView memberList = (ListView) members.findViewById(R.id.lv_group_member);
        // Three members: the logged-in user and both friends.
        TestSupport.waitFor(() -> memberList.getAdapter() != null && memberList.getAdapter().getCount() == 3);
        ((EditText) members.findViewById(R.id.edt_search)).setText("13900000022");
        // Searching by the second friend's phone narrows the list to that one member.
        TestSupport.waitFor(() -> memberList.getAdapter().getCount() == 1);

        TestSupport.tap(settings.findViewById(R.id.btn_sign_out_group));
        // The quit dialog is answered with its negative button.
        TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        TestSupport.waitFor(() -> !groupsOf(me).contains(group));
        assertTrue(groupsOf(b).contains(group));
        // Quitting closes both the settings screen and the chat under it, and SessionManager drops
        // the group.
        TestSupport.waitFor(() -> settings.isFinishing() && chat.isFinishing());
        assertFalse(SessionManager.getInstance().getGroups().containsKey(group));
    }

    /**
     * Two phones are registered; b is the first, one account id below mine.
     */
    @Test
    public void groupsListOpensAndQuitsFriendsListOpensAProfile() throws Exception {
        MainActivity main = loggedInWithFriends("13900000041", "13900000042");
        String b = friendId(-1);
        // Acting as b, creates a "Private" group with me as its only invited member; the wait then
        // polls my group list for its name.
        TIMManager.as(b, () -> TIMGroupManager.getInstance().createGroup("Private", Arrays.asList(me), "B's group", null));
        TestSupport.waitFor(() -> groupsOf(me).contains("=B's group;"));

        TestSupport.tap(main.findViewById(R.id.iv_uxin_contract));
        Contacts1Activity contacts = TestSupport.follow(main, Contacts1Activity.class);
        TestSupport.tap(contacts.findViewById(R.id.ll_usign_group));
        UsignGroupActivity groups = TestSupport.follow(contacts, UsignGroupActivity.class);
        RecyclerView rv = (RecyclerView) groups.findViewById(R.id.rv_list);
        // Waits for one adapter item and also for one laid-out child, since the row view is taken
        // from getChildAt(0).
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1);
        // The row is kept so the same view can be long-tapped after the chat opens.
        View row = rv.getChildAt(0).findViewById(R.id.ll_usign_group);
        TestSupport.tap(row);
        ChatActivity chat = TestSupport.follow(groups, ChatActivity.class);
        assertEquals("B's group", ((TextView) chat.findViewById(R.id.chat_name)).getText().toString());
        // A long tap on the row brings up the quit dialog; its negative button quits the group.
        TestSupport.longTap(row);
        TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 0);
        // With the group gone, my group list serializes to "".
        assertEquals("", groupsOf(me));

        TestSupport.tap(contacts.findViewById(R.id.ll_usign_friend));
        UsignFriendActivity friends = TestSupport.follow(contacts, UsignFriendActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.lv_usign_friend);
        // The only friend is b.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        tapRow(list, 0, R.id.ll_usign_friend);
        TestSupport.waitFor(() -> shadowOf(friends).peekNextStartedActivity() != null);
        PersonnalContactInfoActivity profile = TestSupport.follow(friends, PersonnalContactInfoActivity.class);
        // The profile screen receives b's IM id as its "identifier" extra.
        assertEquals(b, profile.getIntent().getStringExtra("identifier"));
    }
}
