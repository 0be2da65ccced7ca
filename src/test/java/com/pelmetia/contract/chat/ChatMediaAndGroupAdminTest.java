/*
 * Robolectric tests of chat media, custom messages and group administration, built on ChatSteps.
 * Each test starts on the conversations screen with a fresh user and stores main, me, b and c in
 * fields shared by the helpers. Chats are launched directly with a C2C intent after befriending.
 * Every outcome is checked twice: on screen, through the chat rows and views, and on the other
 * side, through history, membersOf or the SessionManager caches. The tests cover voice, camera
 * photos, templates and contracts, group member add and remove, muting, clearing history, the
 * friend picker, and the burning of read private messages after 30 minutes.
 */
package com.pelmetia.contract.chat;

import static org.junit.Assert.assertArrayEquals;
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
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.AccountSession;
import app.util.ChatManager;
import app.util.SessionManager;
import contract.sign.ContractInfo;

/** Voice and camera messages, templates and contracts in a chat, group member admin, the friend picker, burning. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaAndGroupAdminTest extends ChatSteps {

    MainActivity main;
    String b, c;

    @Before
    public void onConversations() throws Exception {
        main = TestSupport.newUserOnConversations("13900000062", "13900000063", "13900000061");
        // me is taken from the IM login, so history(b, C2C, me) reads b's side of the conversation
        // with this user.
        me = TIMManager.getInstance().getLoginUser();
        b = friendId(-2);
        c = friendId(-1);
    }

    private ChatActivity chatWith(String friend) throws Exception {
        // Befriending first gives the chat its "friend added" notice, which
        // tooShortOrSlidUpVoiceIsNotSent counts as message 1.
        TestSupport.befriend(me, friend);
        return TestSupport.launch(ChatActivity.class, new Intent(main, ChatActivity.class)
                .putExtra("chatType", ChatActivity.CHAT_TYPE_C2C).putExtra("userName", friend));
    }

    private static TIMElem lastElem(ChatActivity chat) {
        // Returns null for an empty chat, so waitFor can poll before any message exists.
        return last(chat) == null ? null : last(chat).getElem();
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // x is fixed at 5 and only y varies; the down time and event time are both the current
        // time.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, y, 0));
    }

    /** Holds the voice button for the given time, moving the finger to y on the way. */
    private static void hold(ChatActivity chat, long millis, float y) throws Exception {
        // ACTION_DOWN at y = 5 starts recording and shows the recording panel. Moving to a
        // negative y (−100 in the tests) before UP cancels the recording; the panel is gone after
        // UP either way.
        View button = TestSupport.onScreen(chat.findViewById(R.id.tv_sound));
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
        TestSupport.tap(chat.findViewById(R.id.btn_voice));
        // Holding for 1.1 s gives a whole-second duration of 1, shown as "1'".
        hold(chat, 1100, 5);
        TestSupport.waitFor(() -> lastElem(chat) instanceof TIMSoundElem);
        assertEquals(1, ((TIMSoundElem) lastElem(chat)).getDuration());
        TIMElem got = history(b, TIMConversationType.C2C, me).get(0).getElement(0);
        assertEquals(1, ((TIMSoundElem) got).getDuration());
        assertEquals("1'", ((TextView) lastRow(chat).findViewById(R.id.tv_total_time)).getText().toString());

        // a tap plays it from the app's files; at its end the player is let go
        File clip = new File(chat.getFilesDir(), "ptt/tmp_ptt.amr");
        // The clip is registered with a 500 ms duration and no preparation delay, so the shadow
        // player starts at once and completes about half a second later.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        TestSupport.tap(lastRow(chat).findViewById(R.id.rl_chat_item_content));
        // ChatManager's player field is read by reflection: it is set while the clip plays and
        // cleared when playback ends.
        TestSupport.waitFor(() -> ReflectionHelpers.getField(ChatManager.getInstance(), "player") != null);
        MediaPlayer player = ReflectionHelpers.getField(ChatManager.getInstance(), "player");
        assertTrue(clip.isFile());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        TestSupport.waitFor(() -> ReflectionHelpers.getField(ChatManager.getInstance(), "player") == null);
        // At completion the player is released, which ShadowMediaPlayer reports as State.END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void tooShortOrSlidUpVoiceIsNotSent() throws Exception {
        ChatActivity chat = chatWith(b);
        TestSupport.waitFor(() -> messages(chat).size() == 1); // the "friend added" notice
        TestSupport.tap(chat.findViewById(R.id.btn_voice));
        // A zero-length hold is refused with the too-short toast.
        hold(chat, 0, 5);
        assertEquals(chat.getString(R.string.imsdk_sound_too_short), ShadowToast.getTextOfLatestToast());
        // the finger slid up off the button: cancelled
        hold(chat, 1100, -100);
        TestSupport.waitFor(() -> true);
        assertEquals(1, messages(chat).size());
        // Neither attempt reached the friend's side.
        assertEquals(0, history(b, TIMConversationType.C2C, me).size());
        // back on the button, a recording goes out again
        hold(chat, 1100, 5);
        TestSupport.waitFor(() -> lastElem(chat) instanceof TIMSoundElem);
        // back to typing, the plus button opens the media menu
        TestSupport.tap(chat.findViewById(R.id.btn_text));
        TestSupport.tap(chat.findViewById(R.id.btn_media_pls));
        // The media menu is opened only after switching back to text input.
        assertTrue(chat.findViewById(R.id.ll_media).isShown());
    }

    @Test
    public void cameraPhotoIsPreviewedSentAtOriginalSizeAndOpenedFullSize() throws Exception {
        // The camera path needs the MediaStore provider and mounted external storage.
        Robolectric.setupContentProvider(TestSupport.MediaScanner.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActivity chat = chatWith(b);
        TestSupport.tap(chat.findViewById(R.id.btn_media_pls));
        TestSupport.tap(chat.findViewById(R.id.tv_start_camera));
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // where the camera writes
        // EXTRA_OUTPUT may be a file: URI or a content URI; the JPEG is written at that location
        // before RESULT_OK comes back with no data intent, because a camera app leaves the picture
        // at EXTRA_OUTPUT.
        File photo = TestSupport.jpeg("file".equals(output.getScheme()) ? new File(output.getPath())
                : TestSupport.MediaScanner.file(output), 300, Color.BLUE);
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);

        // the preview shows the photo's size only while "original" is ticked
        PhotoPreviewActivity preview = TestSupport.follow(chat, PhotoPreviewActivity.class);
        TextView size = (TextView) preview.findViewById(R.id.tv_orig_size);
        View original = preview.findViewById(R.id.cb_original);
        assertEquals(View.GONE, size.getVisibility());
        TestSupport.tap(original);
        // The size label appears, starting with "(", only while "original" is ticked, and hides
        // again when it is unticked.
        assertTrue(size.isShown() && size.getText().toString().startsWith("("));
        TestSupport.tap(original);
        assertEquals(View.GONE, size.getVisibility());
        // "Original" is ticked again before confirming, so the photo is sent at full size.
        TestSupport.tap(original);
        TestSupport.tap(preview.findViewById(R.id.tv_confirm));
        assertTrue(preview.isFinishing());
        // The preview's result is delivered by hand, using the preview's own launch intent as the
        // request.
        shadowOf(chat).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        // the friend gets it; a tap opens the photo's own bytes full size
        TestSupport.waitFor(() -> lastElem(chat) instanceof TIMImageElem);
        assertTrue(history(b, TIMConversationType.C2C, me).get(0).getElement(0) instanceof TIMImageElem);
        TestSupport.tap(lastRow(chat).findViewById(R.id.iv_chat_item_content));
        TestSupport.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        DisplayOrgPicActivity full = TestSupport.follow(chat, DisplayOrgPicActivity.class);
        // The file behind the full-size view must match the photo byte for byte, so it was not
        // re-encoded.
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                Files.readAllBytes(Paths.get(full.getIntent().getStringExtra("filePath"))));
    }

    private static String custom(TIMMessage m) {
        // Returns the payload of the first element as a string when it is a custom element, and ""
        // otherwise, so the contains checks fail instead of throwing on other message types.
        return m.getElement(0) instanceof TIMCustomElem ? new String(((TIMCustomElem) m.getElement(0)).getData()) : "";
    }

    @Test
    public void templateAndContractSentIntoTheChatOpenTheirPreview() throws Exception {
        // The lazy (?s) regex takes the digits after the first "uid": in the response, so
        // {"list":[{"uid":17},{"uid":18}]} gives "17"; saveTempleBySelf then registers that
        // template for the user.
        String tid = TestSupport.call(AccountSession.getInstance().getDetailFirst(), "api/contract/selectTemplateList", "affiliation=0").toString().replaceAll("(?s).*?\"uid\":(\\d+).*", "$1");
        TestSupport.call(AccountSession.getInstance().getDetailFirst(), "api/contract/saveTempleBySelf", "tid=" + tid);
        ChatActivity chat = chatWith(b);
        TestSupport.tap(chat.findViewById(R.id.btn_media_pls));
        TestSupport.tap(chat.findViewById(R.id.tv_template_comm));
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The picker intent the chat started is launched directly as UCloudActivity, and its
        // result is later sent back under the same intent.
        UCloudActivity cloud = TestSupport.launch(UCloudActivity.class, pick);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) cloud.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_contract_name) != null);
        TextView name = (TextView) list.getChildAt(0).findViewById(R.id.tv_contract_name);
        String template = name.getText().toString();
        TestSupport.tap(name);
        AlertDialog confirm = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        TestSupport.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(cloud::isFinishing);
        shadowOf(chat).receiveResult(pick, shadowOf(cloud).getResultCode(), shadowOf(cloud).getResultIntent());
        TestSupport.waitFor(() -> lastElem(chat) instanceof TIMCustomElem);
        String data = custom(history(b, TIMConversationType.C2C, me).get(0));
        // The custom payload sent to the friend must carry the TEMPLATE marker and the template's
        // displayed name.
        assertTrue(data, data.contains("TEMPLATE") && data.contains(template));
        TestSupport.tap(lastRow(chat).findViewById(R.id.ll_content));
        TestSupport.awaitStarted(chat, PDFContractPreviewActivity.class);

        // a contract: the send button, then the contract flow's announcement
        long cid = Long.parseLong(TestSupport.call(AccountSession.getInstance().getDetailFirst(), "api/contract/createContractByFile", "name=Lease&htmlContent=%3Cp%3ELease%3C%2Fp%3E").toString()
                .replaceAll("(?s).*\"cid\":(\\d+).*", "$1"));
        TestSupport.tap(chat.findViewById(R.id.tv_send_contract));
        ContractInfo.sendContractMaps(main, cid, "Lease", new ArrayList<>());
        // Waits until the friend's first history entry is the CONTRACT payload, which must name
        // the contract and carry its id.
        TestSupport.waitFor(() -> custom(history(b, TIMConversationType.C2C, me).get(0)).contains("CONTRACT"));
        data = custom(history(b, TIMConversationType.C2C, me).get(0));
        assertTrue(data, data.contains("Lease") && data.contains(String.valueOf(cid)));
        TestSupport.waitFor(() -> custom(last(chat).getMessage()).contains("CONTRACT"));
        TestSupport.tap(lastRow(chat).findViewById(R.id.ll_content));
        TestSupport.awaitStarted(chat, PDFContractPreviewActivity.class);
    }

    private String newGroup(String owner, String... members) throws Exception {
        // The group of type "Private" named "Team" is created while acting as owner. Callers list
        // the owner among the members (for example newGroup(me, me, b)), so the member count
        // equals members.length.
        TIMManager.as(owner, () -> TIMGroupManager.getInstance().createGroup("Private", new ArrayList<>(Arrays.asList(members)), "Team", null));
        // the app has the group once its members' details are in (the settings grid is drawn from them)
        TestSupport.waitFor(() -> SessionManager.getInstance().getGroups().size() == 1 && SessionManager.getInstance()
                .getGroups().values().iterator().next().getMapGroupMember() != null && SessionManager.getInstance()
                .getGroups().values().iterator().next().getMapGroupMember().size() == members.length);
        // Returning the first key is correct only because the wait above required exactly one
        // known group.
        return SessionManager.getInstance().getGroups().keySet().iterator().next();
    }

    private static List<String> membersOf(String group) throws Exception {
        List<String> out = new ArrayList<>();
        // The one-element array gives the anonymous callback a flag it can set; on error the list
        // comes back as collected so far, usually empty.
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

    /** The grid's add (0) or remove (1) cell, as the screen shows it. */
    private static View cell(GridView grid, int flag) throws Exception {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View head = TestSupport.row(grid, i).findViewById(R.id.iv_head);
            // Cells are told apart by the Integer tag under R.id.id on the head view; null means
            // the screen has no such cell.
            if (Integer.valueOf(flag).equals(head.getTag(R.id.id))) return head;
        }
        return null;
    }

    private GroupSettingActivity settings(String group) throws Exception {
        GroupSettingActivity s = TestSupport.launch(GroupSettingActivity.class,
                new Intent(main, GroupSettingActivity.class).putExtra("groupID", group));
        GridView grid = (GridView) s.findViewById(R.id.gridView);
        // The settings screen is usable once the add cell (flag 0) is drawn.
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
        TestSupport.tap(cell(grid, 0));
        Contacts2Activity contacts = TestSupport.follow(settings, Contacts2Activity.class);
        TestSupport.tap(contacts.findViewById(R.id.ll_usign_friend));
        LaunchGroupChatActivity pick = TestSupport.follow(contacts, LaunchGroupChatActivity.class);
        ListView friends = (ListView) pick.findViewById(R.id.lv_usign_friend);
        TestSupport.waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
        // Of the two friends listed, c's row is picked, and tvRight confirms the addition.
        TestSupport.tap(friendRow(friends, "13900000063").findViewById(R.id.ll_usign_friend));
        TestSupport.tap(pick.findViewById(R.id.tvRight));
        TestSupport.waitFor(() -> membersOf(group).size() == 3);
        assertTrue(membersOf(group).contains(c));

        // remove B, found by search
        TestSupport.waitFor(() -> SessionManager.getInstance().getGroups().get(group).getMapGroupMember().size() == 3);
        TestSupport.tap(cell(grid, 1));
        DeleteGroupMemberActivity delete = TestSupport.follow(settings, DeleteGroupMemberActivity.class);
        ListView list = (ListView) delete.findViewById(R.id.lv_group_member);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        ((EditText) delete.findViewById(R.id.edt_search)).setText("13900000062");
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        TestSupport.tap(TestSupport.row(list, 0).findViewById(R.id.ll_del));
        TestSupport.tap(delete.findViewById(R.id.tv_delete_member));
        TestSupport.waitFor(() -> delete.isFinishing() && membersOf(group).size() == 2);
        assertFalse(membersOf(group).contains(b));
        // b is gone on the server (membersOf) and from the app's cached member map.
        assertFalse(SessionManager.getInstance().getGroups().get(group).getMapGroupMember().containsKey(b));

        // messages arrive with a notice until the group is muted
        NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        TIMTextElem text = new TIMTextElem();
        text.setText("from c");
        TIMManager.receive(c, TIMConversationType.Group, group, text);
        TestSupport.waitFor(() -> shadowOf(notices).getAllNotifications().size() == 1);
        // Clearing notifications first means any count after muting comes only from the second
        // message.
        notices.cancelAll();
        TestSupport.tap(settings.findViewById(R.id.switch1));
        TIMManager.receive(c, TIMConversationType.Group, group, text);
        // Waiting until the group history shows c's message proves the second message arrived
        // while muted.
        TestSupport.waitFor(() -> history(me, TIMConversationType.Group, group).get(0).getSender().equals(c));
        TestSupport.waitFor(() -> true);
        assertEquals(0, shadowOf(notices).getAllNotifications().size());
        GroupSettingActivity again = settings(group);
        // A freshly opened settings screen shows the switch on, so the mute setting was saved, not
        // just toggled in the view.
        TestSupport.waitFor(() -> ((Switch) again.findViewById(R.id.switch1)).isChecked());

        // clearing the history empties the group's conversation
        TestSupport.tap(settings.findViewById(R.id.tv_clear_chat_record));
        // In this dialog the negative button carries out the clearing.
        TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        TestSupport.waitFor(() -> history(me, TIMConversationType.Group, group).isEmpty());
    }

    @Test
    public void onlyTheOwnerRemovesMembersAndOnlyPickedOnes() throws Exception {
        // The group is owned by b, with me as an ordinary member.
        String theirs = newGroup(b, b, me, c);
        GroupSettingActivity s = settings(theirs);
        GridView grid = (GridView) s.findViewById(R.id.gridView);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 4); // three heads and the add cell
        // Four cells are three heads plus the add cell; a non-owner gets no remove cell.
        assertNull(cell(grid, 1));

        // the owner's remove screen does nothing until someone is picked
        DeleteGroupMemberActivity delete = TestSupport.launch(DeleteGroupMemberActivity.class,
                new Intent(main, DeleteGroupMemberActivity.class).putExtra("groupID", theirs).putExtra("memberNum", 3));
        ListView list = (ListView) delete.findViewById(R.id.lv_group_member);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        TestSupport.tap(delete.findViewById(R.id.tv_delete_member));
        TestSupport.waitFor(() -> true);
        assertFalse(delete.isFinishing());
        // Deleting with nothing picked leaves the screen open and the group at three members.
        assertEquals(3, membersOf(theirs).size());
    }

    /** The friend's row, as the screen shows it. */
    private static View friendRow(ListView list, String name) throws Exception {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = TestSupport.row(list, i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) return row;
        }
        // Names must match exactly; a missing row fails the test with the name in the message.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void friendPickerSearchesJumpsByLetterAndHandsThePickedBack() throws Exception {
        for (int i = 1; i <= 3; i++) { // more friends than the screen holds, so that a jump shows
            TestSupport.registerUser("1390000007" + i, "abc12345");
            TestSupport.befriend(me, friendId(i));
        }
        // Registers an enterprise and gives b's number a staff record with a real name and
        // department, so the picker shows that name for b.
        TestSupport.call(AccountSession.getInstance().getDetailFirst(), "api/user_center/v_1_0_0/company/register", "companyName=Acme&password=abc123&confirmPassword=abc123");
        BackendServer.addStaff("Acme", "13900000062", "王五", "销售部"); // his real name, as the enterprise knows him
        TestSupport.befriend(me, b);
        TestSupport.befriend(me, c);
        List<Object> picked = TestSupport.listen();
        UsignFriendActivity friends = TestSupport.launch(UsignFriendActivity.class,
                new Intent(main, UsignFriendActivity.class).putExtra("IM.ACTION", 3));
        ListView list = (ListView) friends.findViewById(R.id.lv_usign_friend);
        // Five friends: the three registered above plus b and c.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
        // nothing picked yet: the confirm asks for a pick
        TestSupport.tap(friends.findViewById(R.id.tv_right));
        TestSupport.waitFor(() -> true);
        assertTrue(picked.isEmpty());

        // the side bar jumps to the letter's first friend: "#" (names without a letter) sorts last
        assertEquals(0, list.getFirstVisiblePosition());
        // b sorts first under the letter of its staff name; the four friends named by digits form
        // the "#" section, which starts at position 1.
        TestSupport.touch((SideBar) friends.findViewById(R.id.side_bar), "#");
        TestSupport.waitFor(() -> true);
        assertEquals(1, list.getFirstVisiblePosition());
        assertEquals("王五", ((TextView) TestSupport.row(list, 0).findViewById(R.id.tv_name)).getText().toString());

        EditText search = (EditText) friends.findViewById(R.id.et_search);
        search.setText("王");
        // Searching for one character of b's staff name leaves only b's row.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        TestSupport.tap(friendRow(list, "王五").findViewById(R.id.ll_usign_friend));
        // The pick made while filtered must survive clearing the search, so the confirm label
        // counts 2.
        search.setText("");
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
        TestSupport.tap(friendRow(list, "13900000063").findViewById(R.id.ll_usign_friend));
        assertEquals(friends.getString(R.string.confirm) + "(2)", ((TextView) friends.findViewById(R.id.tv_right)).getText().toString());
        TestSupport.tap(friends.findViewById(R.id.tv_right));
        TestSupport.waitFor(() -> picked.size() == 1 && friends.isFinishing());
        List<String> phones = new ArrayList<>();
        // The picker hands back one list of ContactsInfo, and b's entry carries b's phone number
        // even though it was shown under the staff name.
        for (Object o : (List<?>) picked.get(0)) phones.add(((ContactsInfo) o).phone);
        assertTrue(phones.toString(), phones.containsAll(Arrays.asList("13900000062", "13900000063")));
    }

    private static List<String> texts(ChatActivity chat) {
        List<String> out = new ArrayList<>();
        // Messages with no text, such as the notice, are skipped, so the lists below hold only the
        // three texts.
        for (ChatEntity e : messages(chat)) if (text(e) != null) out.add(text(e));
        return out;
    }

    @Test
    public void readPrivateMessagesAreBurntAfterHalfAnHourOthersStay() throws Exception {
        TestSupport.befriend(me, b);
        TIMTextElem old = new TIMTextElem(), young = new TIMTextElem(), plain = new TIMTextElem();
        old.setText("old secret");
        young.setText("young secret");
        plain.setText("plain");
        // As in the other chat test, passing the element twice makes a message private; "plain" is
        // sent with the element once and is not private.
        TIMManager.receive(b, TIMConversationType.C2C, me, old, old);
        TIMManager.receive(b, TIMConversationType.C2C, me, plain);
        // The 2.1 s pause puts young at least 2 whole seconds after old.
        Thread.sleep(2100);
        TIMMessage last = TIMManager.receive(b, TIMConversationType.C2C, me, young, young);
        ChatActivity chat = TestSupport.launch(ChatActivity.class, new Intent(main, ChatActivity.class)
                .putExtra("chatType", ChatActivity.CHAT_TYPE_C2C).putExtra("userName", b));
        TestSupport.waitFor(() -> texts(chat).equals(Arrays.asList("old secret", "plain", "young secret")));

        // the server clock is set so that the older private message is past 30 min, the younger not
        TIMManager.setServerTimeDiff(1800 - (System.currentTimeMillis() / 1000 - last.timestamp()) - 1);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(IMMessageService.class, service).create();
        AlarmManager alarms = (AlarmManager) chat.getSystemService(Context.ALARM_SERVICE);
        // Firing the service's alarm runs one check: the over-age private message is burnt, and
        // the plain and younger ones stay.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        TestSupport.waitFor(() -> texts(chat).equals(Arrays.asList("plain", "young secret")));
    }
}
