package com.pelmetia.contract.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.http.model.ChatEntity;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.picker.ImagePickerTest;
import com.pelmetia.contract.server.BackendServer;
import com.pelmetia.contract.service.IMMessageService;
import com.pelmetia.contract.ui.activity.ChatActivity;
import com.pelmetia.contract.ui.activity.Contacts2Activity;
import com.pelmetia.contract.ui.activity.DeleteGroupMemberActivity;
import com.pelmetia.contract.ui.activity.DisplayOrgPicActivity;
import com.pelmetia.contract.ui.activity.GroupSettingActivity;
import com.pelmetia.contract.ui.activity.LaunchGroupChatActivity;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.PDFContractPreviewActivity;
import com.pelmetia.contract.ui.activity.PhotoPreviewActivity;
import com.pelmetia.contract.ui.activity.UCloudActivity;
import com.pelmetia.contract.ui.activity.UsignFriendActivity;
import com.pelmetia.contract.widgets.SideBar;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.AccountSession;
import app.util.ChatManager;
import app.util.SessionManager;
import contract.sign.ContractInfo;

/** Voice and camera messages, templates and contracts in a chat, group member admin, the friend picker, burning. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChatMediaAndGroupAdminTest {

    MainActivity main;
    String me, b, c;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
        main = TestSupport.newUserOnConversations("13900000062", "13900000063", "13900000061");
        me = TIMManager.getInstance().getLoginUser();
        b = "u" + (Long.parseLong(me.substring(1)) - 2);
        c = "u" + (Long.parseLong(me.substring(1)) - 1);
    }

    private ChatActivity chatWith(String friend) throws Exception {
        TestSupport.befriend(me, friend);
        return TestSupport.launch(ChatActivity.class, new Intent(main, ChatActivity.class)
                .putExtra("chatType", ChatActivity.currentChatType).putExtra("userName", friend));
    }

    private static List<ChatEntity> messages(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.lv_msg_items);
        List<ChatEntity> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) l.add((ChatEntity) list.getAdapter().getItem(i));
        return l;
    }

    private static ChatEntity last(ChatActivity chat) {
        List<ChatEntity> l = messages(chat);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private static TIMElem lastElem(ChatActivity chat) {
        return last(chat) == null ? null : last(chat).getElem();
    }

    /** The last message row, bound as the list binds it. */
    private static View lastRow(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.lv_msg_items);
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** The messages of user's conversation with peer, newest first, read as that user. */
    private static List<TIMMessage> history(String user, TIMConversationType type, String peer) throws Exception {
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

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, y, 0));
    }

    /** Holds the voice button for the given time, moving the finger to y on the way. */
    private static void hold(ChatActivity chat, long millis, float y) throws Exception {
        View button = chat.findViewById(R.id.tv_sound);
        touch(button, MotionEvent.ACTION_DOWN, 5);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.recording_container).getVisibility());
        Thread.sleep(millis);
        touch(button, MotionEvent.ACTION_MOVE, y);
        touch(button, MotionEvent.ACTION_UP, y);
        assertEquals(View.GONE, chat.findViewById(R.id.recording_container).getVisibility());
    }

    @Test
    public void voiceMessageIsRecordedSentWithItsLengthAndPlayed() throws Exception {
        ChatActivity chat = chatWith(b);
        chat.findViewById(R.id.btn_voice).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_sound).getVisibility());
        hold(chat, 1100, 5);
        TestSupport.waitFor(() -> lastElem(chat) instanceof TIMSoundElem);
        assertEquals(1, ((TIMSoundElem) lastElem(chat)).getDuration());
        TIMElem got = history(b, TIMConversationType.C2C, me).get(0).getElement(0);
        assertEquals(1, ((TIMSoundElem) got).getDuration());
        assertEquals("1'", ((TextView) lastRow(chat).findViewById(R.id.tv_total_time)).getText().toString());

        // a tap plays it from the app's files; at its end the player is let go
        File clip = new File(chat.getFilesDir(), "ptt/tmp_ptt.amr");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        lastRow(chat).findViewById(R.id.rl_chat_item_content).performClick();
        TestSupport.waitFor(() -> ReflectionHelpers.getField(ChatManager.getInstance(), "player") != null);
        MediaPlayer player = ReflectionHelpers.getField(ChatManager.getInstance(), "player");
        assertTrue(clip.isFile());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        TestSupport.waitFor(() -> ReflectionHelpers.getField(ChatManager.getInstance(), "player") == null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void tooShortOrSlidUpVoiceIsNotSent() throws Exception {
        ChatActivity chat = chatWith(b);
        TestSupport.waitFor(() -> messages(chat).size() == 1); // the "friend added" notice
        chat.findViewById(R.id.btn_voice).performClick();
        hold(chat, 0, 5);
        assertEquals(chat.getString(R.string.imsdk_sound_too_short), ShadowToast.getTextOfLatestToast());
        // the finger slid up off the button: cancelled
        hold(chat, 1100, -100);
        TestSupport.waitFor(() -> true);
        assertEquals(1, messages(chat).size());
        assertEquals(0, history(b, TIMConversationType.C2C, me).size());
        // back on the button, a recording goes out again
        hold(chat, 1100, 5);
        TestSupport.waitFor(() -> lastElem(chat) instanceof TIMSoundElem);
    }

    @Test
    public void cameraPhotoIsSentAtOriginalSizeAndOpenedFullSize() throws Exception {
        Robolectric.setupContentProvider(ImagePickerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ChatActivity chat = chatWith(b);
        chat.findViewById(R.id.btn_media_pls).performClick();
        chat.findViewById(R.id.tv_start_camera).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        File photo = new File((String) ReflectionHelpers.getField(chat, "cameraPhotoPath")); // where the camera writes
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        PhotoPreviewActivity preview = TestSupport.follow(chat, PhotoPreviewActivity.class);
        preview.findViewById(R.id.cb_original).performClick();
        preview.findViewById(R.id.tv_confirm).performClick();
        shadowOf(chat).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        TestSupport.waitFor(() -> lastElem(chat) instanceof TIMImageElem);
        TIMMessage got = history(b, TIMConversationType.C2C, me).get(0);
        assertTrue(got.getElement(0) instanceof TIMImageElem);
        lastRow(chat).findViewById(R.id.iv_chat_item_content).performClick();
        TestSupport.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        DisplayOrgPicActivity full = TestSupport.follow(chat, DisplayOrgPicActivity.class);
        assertTrue(full.getIntent().getExtras() != null);
    }

    private static String custom(TIMMessage m) {
        return m.getElement(0) instanceof TIMCustomElem ? new String(((TIMCustomElem) m.getElement(0)).getData()) : "";
    }

    @Test
    public void templateAndContractSentIntoTheChatOpenTheirPreview() throws Exception {
        String tid = TestSupport.call(AccountSession.getInstance().getDetailFirst(), "api/contract/selectTemplateList", "affiliation=0").toString().replaceAll("(?s).*?\"uid\":(\\d+).*", "$1");
        TestSupport.call(AccountSession.getInstance().getDetailFirst(), "api/contract/saveTempleBySelf", "tid=" + tid);
        ChatActivity chat = chatWith(b);
        chat.findViewById(R.id.btn_media_pls).performClick();
        chat.findViewById(R.id.tv_template_comm).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        UCloudActivity cloud = TestSupport.launch(UCloudActivity.class, pick);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) cloud.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_contract_name) != null);
        TextView name = (TextView) list.getChildAt(0).findViewById(R.id.tv_contract_name);
        String template = name.getText().toString();
        name.performClick();
        AlertDialog confirm = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(cloud::isFinishing);
        shadowOf(chat).receiveResult(pick, shadowOf(cloud).getResultCode(), shadowOf(cloud).getResultIntent());
        TestSupport.waitFor(() -> lastElem(chat) instanceof TIMCustomElem);
        String data = custom(history(b, TIMConversationType.C2C, me).get(0));
        assertTrue(data, data.contains("TEMPLATE") && data.contains(template));
        lastRow(chat).findViewById(R.id.ll_content).performClick();
        TestSupport.awaitStarted(chat, PDFContractPreviewActivity.class);

        // a contract: the send button, then the contract flow's announcement
        long cid = Long.parseLong(TestSupport.call(AccountSession.getInstance().getDetailFirst(), "api/contract/createContractByFile", "name=Lease&htmlContent=%3Cp%3ELease%3C%2Fp%3E").toString()
                .replaceAll("(?s).*\"cid\":(\\d+).*", "$1"));
        chat.findViewById(R.id.tv_send_contract).performClick();
        ContractInfo.sendContractMaps(main, cid, "Lease", new ArrayList<>());
        TestSupport.waitFor(() -> custom(history(b, TIMConversationType.C2C, me).get(0)).contains("CONTRACT"));
        data = custom(history(b, TIMConversationType.C2C, me).get(0));
        assertTrue(data, data.contains("Lease") && data.contains(String.valueOf(cid)));
        TestSupport.waitFor(() -> custom(last(chat).getMessage()).contains("CONTRACT"));
        lastRow(chat).findViewById(R.id.ll_content).performClick();
        TestSupport.awaitStarted(chat, PDFContractPreviewActivity.class);
    }

    private String newGroup(String owner, String... members) throws Exception {
        TIMManager.as(owner, () -> TIMGroupManager.getInstance().createGroup("Private", new ArrayList<>(Arrays.asList(members)), "Team", null));
        TestSupport.waitFor(() -> SessionManager.getInstance().getGroups().size() == 1);
        return SessionManager.getInstance().getGroups().keySet().iterator().next();
    }

    private static List<String> membersOf(String group) throws Exception {
        List<String> out = new ArrayList<>();
        boolean[] done = new boolean[1];
        TIMGroupManager.getInstance().getGroupMembers(group, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            public void onError(int code, String desc) { done[0] = true; }
            public void onSuccess(List<TIMGroupMemberInfo> l) {
                for (TIMGroupMemberInfo m : l) out.add(m.getUser());
                done[0] = true;
            }
        });
        TestSupport.waitFor(() -> done[0]);
        return out;
    }

    /** The grid's add (0) or remove (1) cell. */
    private static View cell(GridView grid, int flag) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View head = grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_head);
            if (Integer.valueOf(flag).equals(head.getTag(R.id.id))) return head;
        }
        return null;
    }

    private GroupSettingActivity settings(String group) throws Exception {
        GroupSettingActivity s = TestSupport.launch(GroupSettingActivity.class,
                new Intent(main, GroupSettingActivity.class).putExtra("groupID", group));
        GridView grid = (GridView) s.findViewById(R.id.gridView);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() > 0 && cell(grid, 0) != null);
        return s;
    }

    @Test
    public void groupMembersAddedAndRemovedMessageOptionAndHistoryCleared() throws Exception {
        TestSupport.befriend(me, b);
        TestSupport.befriend(me, c);
        String group = newGroup(me, me, b);
        GroupSettingActivity settings = settings(group);
        GridView grid = (GridView) settings.findViewById(R.id.gridView);

        // add C from the friends
        cell(grid, 0).performClick();
        Contacts2Activity contacts = TestSupport.follow(settings, Contacts2Activity.class);
        contacts.findViewById(R.id.ll_usign_friend).performClick();
        LaunchGroupChatActivity pick = TestSupport.follow(contacts, LaunchGroupChatActivity.class);
        ListView friends = (ListView) pick.findViewById(R.id.lv_usign_friend);
        TestSupport.waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = friends.getAdapter().getView(i, null, friends);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals("13900000063")) {
                row.findViewById(R.id.ll_usign_friend).performClick();
            }
        }
        pick.findViewById(R.id.tvRight).performClick();
        TestSupport.waitFor(() -> membersOf(group).size() == 3);
        assertTrue(membersOf(group).contains(c));

        // remove B, found by search
        TestSupport.waitFor(() -> SessionManager.getInstance().getGroups().get(group).getMapGroupMember().size() == 3);
        cell(grid, 1).performClick();
        DeleteGroupMemberActivity delete = TestSupport.follow(settings, DeleteGroupMemberActivity.class);
        ListView list = (ListView) delete.findViewById(R.id.lv_group_member);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        ((EditText) delete.findViewById(R.id.edt_search)).setText("13900000062");
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_del).performClick();
        delete.findViewById(R.id.tv_delete_member).performClick();
        TestSupport.waitFor(() -> delete.isFinishing() && membersOf(group).size() == 2);
        assertFalse(membersOf(group).contains(b));
        assertFalse(SessionManager.getInstance().getGroups().get(group).getMapGroupMember().containsKey(b));

        // messages arrive with a notice until the group is muted
        NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        TIMTextElem text = new TIMTextElem();
        text.setText("from c");
        TIMManager.receive(c, TIMConversationType.Group, group, text);
        TestSupport.waitFor(() -> shadowOf(notices).getAllNotifications().size() == 1);
        notices.cancelAll();
        ((Switch) settings.findViewById(R.id.switch1)).setChecked(true);
        TIMManager.receive(c, TIMConversationType.Group, group, text);
        TestSupport.waitFor(() -> history(me, TIMConversationType.Group, group).get(0).getSender().equals(c));
        TestSupport.waitFor(() -> true);
        assertEquals(0, shadowOf(notices).getAllNotifications().size());
        GroupSettingActivity again = settings(group);
        TestSupport.waitFor(() -> ((Switch) again.findViewById(R.id.switch1)).isChecked());

        // clearing the history empties the group's conversation
        settings.findViewById(R.id.tv_clear_chat_record).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> history(me, TIMConversationType.Group, group).isEmpty());
    }

    @Test
    public void onlyTheOwnerRemovesMembersAndOnlyPickedOnes() throws Exception {
        String theirs = newGroup(b, b, me, c);
        GroupSettingActivity s = settings(theirs);
        GridView grid = (GridView) s.findViewById(R.id.gridView);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 4); // three heads and the add cell
        assertNull(cell(grid, 1));

        // the owner's remove screen does nothing until someone is picked
        DeleteGroupMemberActivity delete = TestSupport.launch(DeleteGroupMemberActivity.class,
                new Intent(main, DeleteGroupMemberActivity.class).putExtra("groupID", theirs).putExtra("memberNum", 3));
        ListView list = (ListView) delete.findViewById(R.id.lv_group_member);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        delete.findViewById(R.id.tv_delete_member).performClick();
        TestSupport.waitFor(() -> true);
        assertFalse(delete.isFinishing());
        assertEquals(3, membersOf(theirs).size());
    }

    private static View friendRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void friendPickerSearchesJumpsByLetterAndHandsThePickedBack() throws Exception {
        TestSupport.call(AccountSession.getInstance().getDetailFirst(), "api/user_center/v_1_0_0/company/register", "companyName=Acme&password=abc123&confirmPassword=abc123");
        BackendServer.addStaff("Acme", "13900000062", "王五", "销售部"); // his real name, as the enterprise knows him
        TestSupport.befriend(me, b);
        TestSupport.befriend(me, c);
        List<Object> picked = TestSupport.listen();
        UsignFriendActivity friends = TestSupport.launch(UsignFriendActivity.class,
                new Intent(main, UsignFriendActivity.class).putExtra("IM.ACTION", 3));
        ListView list = (ListView) friends.findViewById(R.id.lv_usign_friend);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // nothing picked yet: the confirm asks for a pick
        friends.findViewById(R.id.tv_right).performClick();
        TestSupport.waitFor(() -> true);
        assertTrue(picked.isEmpty());

        // the side bar jumps to the letter's first friend: "#" (names without a letter) sorts last
        TestSupport.touch((SideBar) friends.findViewById(R.id.side_bar), "#");
        TestSupport.waitFor(() -> true);
        assertEquals(1, list.getSelectedItemPosition());
        assertEquals("王五", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());

        EditText search = (EditText) friends.findViewById(R.id.et_search);
        search.setText("王");
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        friendRow(list, "王五").findViewById(R.id.ll_usign_friend).performClick();
        search.setText("");
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        friendRow(list, "13900000063").findViewById(R.id.ll_usign_friend).performClick();
        assertEquals(friends.getString(R.string.confirm) + "(2)", ((TextView) friends.findViewById(R.id.tv_right)).getText().toString());
        friends.findViewById(R.id.tv_right).performClick();
        TestSupport.waitFor(() -> picked.size() == 1 && friends.isFinishing());
        List<String> phones = new ArrayList<>();
        for (Object o : (List<?>) picked.get(0)) phones.add(((ContactsInfo) o).phone);
        assertTrue(phones.toString(), phones.containsAll(Arrays.asList("13900000062", "13900000063")));
    }

    private static List<String> texts(ChatActivity chat) {
        List<String> out = new ArrayList<>();
        for (ChatEntity e : messages(chat)) {
            if (e.getElem() instanceof TIMTextElem) out.add(((TIMTextElem) e.getElem()).getText());
        }
        return out;
    }

    @Test
    public void readPrivateMessagesAreBurntAfterHalfAnHourOthersStay() throws Exception {
        TestSupport.befriend(me, b);
        TIMTextElem old = new TIMTextElem(), young = new TIMTextElem(), plain = new TIMTextElem();
        old.setText("old secret");
        young.setText("young secret");
        plain.setText("plain");
        TIMManager.receive(b, TIMConversationType.C2C, me, old, old);
        TIMManager.receive(b, TIMConversationType.C2C, me, plain);
        Thread.sleep(2100);
        TIMMessage last = TIMManager.receive(b, TIMConversationType.C2C, me, young, young);
        ChatActivity chat = TestSupport.launch(ChatActivity.class, new Intent(main, ChatActivity.class)
                .putExtra("chatType", ChatActivity.currentChatType).putExtra("userName", b));
        TestSupport.waitFor(() -> texts(chat).equals(Arrays.asList("old secret", "plain", "young secret")));

        // the server clock is set so that the older private message is past 30 min, the younger not
        TIMManager.setServerTimeDiff(1800 - (System.currentTimeMillis() / 1000 - last.timestamp()) - 1);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(IMMessageService.class, service).create();
        AlarmManager alarms = (AlarmManager) chat.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        TestSupport.waitFor(() -> texts(chat).equals(Arrays.asList("plain", "young secret")));
    }
}
